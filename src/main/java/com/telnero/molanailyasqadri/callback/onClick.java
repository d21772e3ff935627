package com.telnero.molanailyasqadri.callback;

/**
 * Download callback carrying a position and a dataRefresh flag.
 */
public interface onClick {
    void onDownloadComplete(int pos, boolean dataRefresh);
}
