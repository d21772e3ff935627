/*
 * Callback with one no-argument method that a click handler can invoke.
 */
package com.telnero.molanailyasqadri.reusableviews.callbacks;

public interface OnClick {
    void onClick();
}
