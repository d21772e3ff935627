/*
 * Callback signalling that scrolling reached the end of a list.
 */
package com.telnero.molanailyasqadri.callback;

public interface RecyclerViewEndListener {
    public void onEndReached();
}
