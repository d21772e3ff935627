/*
 * Keeps one app-wide wrapper around the system DownloadManager, plus a static map from a name
 * derived from each download link to the system's download id. initDownloadManager must run before
 * getDownloadManager returns non-null. startDownload enqueues a request and records its id, and
 * the status, lookup and cancel methods then read or remove map entries by link or by id. The map
 * is static and shared, so its entries survive a later call to initDownloadManager that replaces
 * the wrapper.
 */
package com.telnero.molanailyasqadri.utilities;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telnero.molanailyasqadri.volley.Thumbnail;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaDownloadManager {

    private static final String LOG_TAG = MediaDownloadManager.class.getSimpleName();

    /**
     * Stays null until initDownloadManager runs; each later call replaces it with a new wrapper.
     */
    private static MediaDownloadManager mediaDownloadManager ;

    /**
     * Keys come from Thumbnail.getFilenameWithoutExtension(link), and the same derivation is used
     * on every lookup. Two links that yield the same key share one entry, and the later put wins.
     */
    private static final Map<String,Long> downloadRefrenceQueue = new ConcurrentHashMap<>();

    private DownloadManager downloadManager;

    private MediaDownloadManager(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static boolean isDownloadManagerAvailable(){
        return mediaDownloadManager != null;
    }

    public static void initDownloadManager(Context context){
       mediaDownloadManager = new MediaDownloadManager(context);
    }

    public static MediaDownloadManager getDownloadManager(){
        return mediaDownloadManager;
    }


    /**
     * Removes every entry carrying this id. ConcurrentHashMap's iterator tolerates removal during
     * the loop, so this does not throw ConcurrentModificationException.
     */
    public void removeDownloadRefrence(long referenceId){
        synchronized (downloadRefrenceQueue.keySet()) {
            for (String key : downloadRefrenceQueue.keySet()){
                if (downloadRefrenceQueue.get(key) == referenceId){
                    downloadRefrenceQueue.remove(key);
                }
            }
        }
    }


     /**
      * Enqueues a system download of link into a file named by fileName and returns the id that
      * the system assigns.
      */
     public long startDownload(String link, String fileName, Context context) {
         Uri Download_Uri = Uri.parse(link);

         String localPath = "" ;
         localPath = Thumbnail.getFilePath29(context,fileName);

         Uri mediaUri = Uri.parse(link);
         Uri localUri = Uri.fromFile(new File(localPath)) ;
         DownloadManager.Request request = new DownloadManager.Request(mediaUri);
         // Allows Wi-Fi or mobile data but not roaming.
         request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
         request.setAllowedOverRoaming(false);
         request.setVisibleInDownloadsUi(true);
         request.setTitle(Thumbnail.getFilenameWithoutExtension(Thumbnail.getFilenameFromUrl(link)));

         request.setDestinationUri(localUri);

         // The system notification shows while the download runs and remains after it completes.
         request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
         // The title shown is fileName, because this call replaces the link-based title set above.
         request.setTitle(fileName);
         request.setDestinationUri(localUri);
         long downloadReference = downloadManager.enqueue(request);
         // The entry is keyed by the link, not by fileName, so status and cancel lookups by URL
         // must pass the same link.
         downloadRefrenceQueue.put(Thumbnail.getFilenameWithoutExtension(link),Long.valueOf(downloadReference));
        return downloadReference;
    }


    /**
     * Returns "status_empty" when the query finds no row. Otherwise it returns the label from
     * checkStatus(Cursor). The cursor is closed on both paths.
     */
    public String checkStatus(long downloadRefrence){
        String statusMessage = "status_empty";

        DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
        //set the query filter to our previously Enqueued download
        myDownloadQuery.setFilterById(downloadRefrence);

        //Query the download manager about downloads that have been requested.
        Cursor cursor = downloadManager.query(myDownloadQuery);
        if(cursor != null && cursor.moveToFirst()){
            statusMessage = checkStatus(cursor);
        }
        if(cursor != null) {
            cursor.close();
        }
        return statusMessage;
    }


    /**
     * A link with no entry yields -1, which is passed unchanged into the query.
     */
    public String checkStatusFromUrl(String link){
        return checkStatus(getDownloadRefrenceFromUrl(link));
    }

    public long getDownloadRefrenceFromUrl(String link){
        long returnValue = -1;
        String resourceName = Thumbnail.getFilenameWithoutExtension(link);
        if (downloadRefrenceQueue.containsKey(resourceName)){
            returnValue = downloadRefrenceQueue.get(resourceName).longValue();
        }
        return returnValue;
    }

    /**
     * Drops every map entry with this id and deletes the file at Thumbnail.getAudioPath(key) if it
     * exists. It then returns DownloadManager.remove's count of downloads removed.
     */
    public int cancelDownload(long downloadReference){
        for (String key : downloadRefrenceQueue.keySet()){
             if (downloadRefrenceQueue.get(key) == downloadReference){
                downloadRefrenceQueue.remove(key);
                String audioPath = Thumbnail.getAudioPath(key);
                File audioFile = new File(audioPath);
                if(audioFile.exists()) {
                    audioFile.delete();
                }
            }
        }
        return downloadManager.remove(downloadReference);
    }


    /**
     * Returns -1 when the link has no entry. Unlike the id overload, this one leaves any file at
     * the audio path in place.
     */
    public int cancelDownload(String link){
        String resourceName = Thumbnail.getFilenameWithoutExtension(link);
        int returnValue = -1;
        if (downloadRefrenceQueue.containsKey(resourceName)){
            long downloadReference =  downloadRefrenceQueue.remove(resourceName).longValue();
            returnValue = downloadManager.remove(downloadReference);
        }
        return returnValue;
    }

    /**
     * True only while some map entry still holds this id; the loop stops at the first match.
     */
    public boolean checkDownloadRefrence(long downloadRefrence){
        boolean isDownloading = false ;
        synchronized (downloadRefrenceQueue.keySet()) {
            for (String key : downloadRefrenceQueue.keySet()){
                if (downloadRefrenceQueue.get(key) == downloadRefrence){
                    isDownloading = true ;
                    break;
                }
            }
        }
        return isDownloading;
    }


    /**
     * Maps the row's status to a label and returns an empty string for any status not listed. The
     * Range suppression covers lint's warning that getColumnIndex may return -1.
     */
    @SuppressLint("Range")
    private String checkStatus(Cursor cursor) {
        String statusMessage = "";

        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = cursor.getInt(columnIndex);

        int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
        int reason = cursor.getInt(columnReason);

        int filenameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
        String filename = cursor.getString(filenameIndex);

        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                statusMessage = "status_successful";
                break;
            case DownloadManager.STATUS_PAUSED:
                statusMessage = "status_paused";
                break;
            case DownloadManager.STATUS_PENDING:
                statusMessage = "status_pending";
                break;
            case DownloadManager.STATUS_RUNNING:
                statusMessage = "status_running";
                break;
            case DownloadManager.STATUS_FAILED:
                statusMessage = "status_failed";
                break;
        }
        return statusMessage;
    }
}
