/*
 * Receives push messages, turns their data payload into a screen to open, and posts a system
 * notification that opens that screen when tapped. onMessageReceived wraps the data map in a
 * JSONObject and asks the JSON helper for a type. For "news", "media" or "book" it builds an
 * Intent to the web, media or book activity with the matching extras. sendNotification then wraps
 * that Intent in a PendingIntent and notifies under the item's id. A new registration token is
 * only written to the debug log.
 */
package com.telnero.molanailyasqadri.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.activities.ActivityBookDescription;
import com.telnero.molanailyasqadri.activities.ActivityMediaDescription;
import com.telnero.molanailyasqadri.activities.ActivityWeb;
import com.telnero.molanailyasqadri.serverbeans.Book;
import com.telnero.molanailyasqadri.serverbeans.Media;
import com.telnero.molanailyasqadri.utilities.JSON;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessageService extends FirebaseMessagingService {

    private static final String TAG = FirebaseMessageService.class.getSimpleName();

    public FirebaseMessageService() {
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer( String token) {
        Log.d(TAG, token);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Start and end wall-clock times bracket the whole handling, parsing and posting included,
        // and their difference is logged at the end even when parsing fails.
        long StartTime = new Date().getTime();
        JSONObject remoteJSONObject;
        String title = "";
        String description = "";
        Intent intent = null;
        // Stays 0 unless a media or book item sets it, so every news notification uses id 0 and
        // request code 0 and replaces the previous news notification.
        int id = 0;

        try {
            remoteJSONObject = new JSONObject(remoteMessage.getData());
            Log.e(TAG, remoteJSONObject.toString());
            String type = JSON.getJSONNotificationType(remoteJSONObject);


            // News is checked in its own if, not chained to the media and book checks; for a news
            // type those later checks do not match, so the news intent is kept.
            if (type.equals("news")) {

                title = JSON.getNewsTitle(remoteJSONObject);
                String url = JSON.getNewsUrl(remoteJSONObject);
                intent = new Intent(this, ActivityWeb.class);
                intent.putExtra("key", type);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
            }

            if (type.equals("media")) {
                Media media = JSON.getMediaBeanFromJSONObject(remoteJSONObject);
                intent = new Intent(this, ActivityMediaDescription.class);
                // The Media object travels as an extra, so the media screen must read it under
                // this same key.
                intent.putExtra("media_description_argument", media);
                id = media.getId();
                title = media.getTitle();
                description = media.getDescription();
            } else if (type.equals("book")) {
                Book book = JSON.getBookBeanFromJSONObject(remoteJSONObject);
                intent = new Intent(this, ActivityBookDescription.class);
                intent.putExtra("book_description_argument", book);
                id = book.getId();
                title = book.getTitle();
                description = book.getDescription();
            }
            // A type with no screen to open leaves the intent null, and no notification is posted.
            if (intent != null)
                sendNotification(intent, title, description, id);
        } catch (JSONException e) {
            // A payload that fails to parse is logged and no notification is posted; the timing
            // log below still runs.
            Log.e(TAG, "", e);
        }

        long EndTime = new Date().getTime();

        long difference = EndTime - StartTime;
        Log.e(TAG, "StartTime: " + StartTime
                + " EndTime: " + EndTime
                + " difference: " + difference);
    }

    private void sendNotification(Intent intent, String title, String description, int id) {
        // If the target activity is already in the task, the activities above it are closed before
        // it receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE satisfies the mutability flag that Android 12 and later require.
        // FLAG_ONE_SHOT lets the intent be sent only once. The id as request code keeps each item's
        // intent apart, and FLAG_UPDATE_CURRENT gives a replaced notification the new extras.
        pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);


        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The builder gets a fixed channel id; on Android 8 and later the notification is shown
        // only if a channel with that id has been created.
        Notification notification = new NotificationCompat.Builder(this, "com.telnero.namaz")
                .setSmallIcon(R.drawable.notif_icon)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .build();


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Example: a book with id 7 posts under id 7, so a second push for the same book replaces
        // the first notification instead of adding another.
        notificationManager.notify(id, notification);

    }



    /**
     * Differs from sendNotification in the PendingIntent: request code 0 and no
     * FLAG_UPDATE_CURRENT, so an equal intent for the same activity gets back an existing
     * PendingIntent with its old extras.
     */
    private void sendNotification_test(Intent intent, String title, String description, int id) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = null;
        pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification notification = new NotificationCompat.Builder(this, "com.telnero.namaz")
                .setSmallIcon(R.drawable.notif_icon)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .build();


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.notify(id, notification);


    }



}
