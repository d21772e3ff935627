/*
 * Callback with one no-argument completion method, separate from OnTaskComplete.
 */
package com.telnero.molanailyasqadri.reusableviews.callbacks;

public interface OnTaskCompleteDelete {
    void onComplete();
}
