/*
 * Callback that receives the exception from a failed operation.
 */
package com.telnero.molanailyasqadri.callback;

public interface OnErrorListener {
    public void onError(Exception ex);
}
