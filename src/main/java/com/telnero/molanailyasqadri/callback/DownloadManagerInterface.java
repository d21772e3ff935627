/*
 * Declares download operations: start a download that returns a numeric id, register a completion
 * callback tied to a list position, and cancel or query downloads by string id.
 */
package com.telnero.molanailyasqadri.callback;

import android.content.Context;

public interface DownloadManagerInterface {

    public long startDownload(String url, String fileName, Context context);

    public void addOnDownloadCompleteListener(long id, int pos, OnDownloadComplete onDownloadComplete);

    public int cancelDownload(String poolId);

    public String getDownloadStatus(String downloadId);

    public boolean isMediaDownloading(String poolId);

}
