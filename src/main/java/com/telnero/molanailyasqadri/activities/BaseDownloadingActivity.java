/*
 * Base screen that sends file downloads through the shared MediaDownloadManager and reports
 * finished downloads to registered listeners. onCreate stores the application context in a static
 * field, initialises the download manager if it is not ready yet, and registers two receivers: one
 * for finished downloads and one for clicks on the download notification. When a download
 * finishes, its id is looked up, the listener is called with the stored type, both entries are
 * dropped, and the manager forgets the id. The listener maps are static, so a listener registered
 * from one screen can be fired by the receiver of another screen that is still alive.
 */
package com.telnero.molanailyasqadri.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.molanailyasqadri.callback.DownloadManagerInterface;
import com.telnero.molanailyasqadri.callback.OnDownloadComplete;
import com.telnero.molanailyasqadri.utilities.MediaDownloadManager;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDownloadingActivity extends AppCompatActivity implements DownloadManagerInterface {
    private static final String LOG_TAG = BaseDownloadingActivity.class.getSimpleName();

    /**
     * Both maps are keyed by download id and gain and lose entries together, so every listener has
     * a matching type.
     */
    private static final Map<Long, OnDownloadComplete> downloadRefrences = new HashMap<>();
    private static final Map<Long, Integer> downloadRefrencesTypes = new HashMap<>();

    /**
     * Holds the application context rather than an activity, so keeping it in a static field does
     * not keep a screen alive.
     */
    private static Context context;

    BroadcastReceiver downloadReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast carries no id; such broadcasts are ignored.
            long refrence = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (-1 != refrence) {
                downloadComplete(refrence);
                MediaDownloadManager.getDownloadManager().removeDownloadRefrence(refrence);
            }
        }
    };

    BroadcastReceiver onNotificationClick = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opens the system list of downloads when the user taps the download notification.
            Intent downloadsIntent = new Intent();
            downloadsIntent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
            context.startActivity(downloadsIntent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        if (!MediaDownloadManager.isDownloadManagerAvailable()) {
            MediaDownloadManager.initDownloadManager(this);
        }

        IntentFilter downloadCompleteFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        IntentFilter notificationClickFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);

        // From Android O the overload with an export flag is used; older versions use the plain
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(downloadReciever, downloadCompleteFilter, RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(downloadReciever, downloadCompleteFilter);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(onNotificationClick, notificationClickFilter, RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(onNotificationClick, notificationClickFilter);
        }
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    public long startDownload(String url, String fileName, Context context) {
        return MediaDownloadManager.getDownloadManager().startDownload(url, fileName, context);
    }

    @Override
    public String getDownloadStatus(String refrence) {
        return MediaDownloadManager.getDownloadManager().checkStatusFromUrl(refrence);
    }

    @Override
    public boolean isMediaDownloading(String url) {
        // The manager returns -1 when it holds no download for this url.
        return MediaDownloadManager.getDownloadManager().getDownloadRefrenceFromUrl(url) != -1;
    }

    void downloadComplete(long refrence) {
        if (downloadRefrences.containsKey(refrence)) {
            // remove returns the stored values, so the listener is fired and both entries are
            // cleared in one step; a later completion broadcast for the same id finds nothing.
            downloadRefrences.remove(refrence).onDownloadComplete(downloadRefrencesTypes.remove(refrence));
        }
    }

    @Override
    public void addOnDownloadCompleteListener(long refrence, int type, OnDownloadComplete onDownloadComplete) {
        // A second registration for an id already present is ignored, and the first listener
        // stays.
        if (!downloadRefrences.containsKey(refrence)) {
            downloadRefrences.put(refrence, onDownloadComplete);
            downloadRefrencesTypes.put(refrence, type);
        }
    }

    @Override
    public int cancelDownload(String url) {
        return MediaDownloadManager.getDownloadManager().cancelDownload(url);
    }

    public long getDownloadRefrenceFromUrl(String url) {
        return MediaDownloadManager.getDownloadManager().getDownloadRefrenceFromUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are unregistered here; otherwise the finished
        // activity would leak them.
        this.unregisterReceiver(downloadReciever);
        this.unregisterReceiver(onNotificationClick);
    }
}
