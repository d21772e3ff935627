/*
 * Wraps platform calls from newer API levels in one-line static helpers: NotificationChannel and
 * flag-taking registerReceiver come from API 26, and typed startForeground from API 29. Each
 * helper passes its arguments straight through and returns the platform result.
 */
package com.telnero.molanailyasqadri.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.telnero.molanailyasqadri.activities.ActivityMadaniRadio;
import com.telnero.molanailyasqadri.activities.BaseDownloadingActivity;

public final class NotificationApiHelper {

    public static NotificationChannel createNotificationChannel(String channelId, CharSequence name, int importance){
        return new NotificationChannel(channelId,name,importance);
    }

    /**
     * Returns what registerReceiver returns: the matching sticky intent, or null.
     */
    public static Intent registerReceiver(ActivityMadaniRadio activity, BroadcastReceiver receiver, IntentFilter filter, int flag){
        return activity.registerReceiver(receiver,filter,flag);
    }


    public static Intent registerReceiver(BaseDownloadingActivity activity, BroadcastReceiver receiver, IntentFilter filter, int flag) {
        return activity.registerReceiver(receiver,filter,flag);

    }

    public static void startForeground(NotificationService service, int id, Notification notification, int foregroundServiceType) {
        service.startForeground(id,notification,foregroundServiceType);
    }
}
