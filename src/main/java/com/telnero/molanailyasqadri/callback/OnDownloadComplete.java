/*
 * Callback that receives the list position whose download finished.
 */
package com.telnero.molanailyasqadri.callback;

public interface OnDownloadComplete {
    public void onDownloadComplete(int pos);
}
