package com.telnero.molanailyasqadri.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Creates the notification channel that push messages are posted to. Channels exist only from
 * API 26, so callers construct it only there.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "com.telnero.namaz";
    private static final CharSequence CHANNEL_NAME = "Notifications";

    public NotificationUtils(Context context) {
        NotificationChannel channel = NotificationApiHelper.createNotificationChannel(CHANNEL_ID,
                CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }
}
