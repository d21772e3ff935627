/*
 * Callback with one no-argument method for a change of image icon.
 */
package com.telnero.molanailyasqadri.reusableviews.callbacks;

public interface ChangeImageIcon {
    void cahngeImage();
}
