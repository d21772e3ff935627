/*
 * Callback with one no-argument method, invoked when a task finishes.
 */
package com.telnero.molanailyasqadri.reusableviews.callbacks;

public interface OnTaskComplete {
    void onComplete();
}
