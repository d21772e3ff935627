/*
 * Streams one audio URL through a shared static MediaPlayer from a started, bindable service, and
 * keeps a foreground notification with play, pause and close buttons. onStartCommand dispatches on
 * the intent action. "Play" resets the player and starts readMCFile, which downloads a channel
 * list off the main thread and, in onPostExecute, picks the stream URL and calls playUrl.
 * prepareAsync then ends either in onPrepared, which starts playback, closes the buffering dialog
 * and posts the notification, or in onError, which shows a message. The notification buttons send
 * Play, pause and stopforeground intents back to this service; connectivityReceiver tears things
 * down when the network goes away, and audio focus changes pause and resume the same player.
 */
package com.telnero.molanailyasqadri.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.database.SQLException;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.activities.ActivityMadaniRadio;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service itself is the player's prepared, completion and error listener and the audio focus
 * listener; initMusicPlayer registers it for both.
 */
public class NotificationService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Static, so there is one player for all instances. It is created in initMusicPlayer and
     * released on the stop action, when connectivity is lost and when the service is destroyed.
     */
    public static MediaPlayer player;
    NotificationManager mNotificationManager;
    /**
     * Rebuilt from scratch on every showNotification call, so it carries no state between
     * notifications.
     */
    NotificationCompat.Builder status;
    /**
     * Set only in readMCFile.onPostExecute, which clears it to "" before parsing, so a failed
     * parse cannot reuse the previous stream.
     */
    String url;
    private String[] channelNm = {"", ""};
    /**
     * doInBackground fetches the channel list only while both entries are empty strings.
     */
    private String[] channelAdd = {"", ""};
    private AudioManager mAudioManager;
    private final IBinder musicBind = new MusicBinder();
    private AudioManager myAudioManager;
    /** Set when a focus loss pauses a playing stream, so only then does the gain resume it. */
    private boolean resumeOnFocusGain;
    private final String LOG_TAG = NotificationService.class.getSimpleName();
    /**
     * Used both to create the channel and to build the notification; on API 26 and later the two
     * must match or the notification is not shown.
     */
    private static final String RADIO_CHANNEL_ID = "DI_Radio";


    @Override
    public void onCreate() {
        super.onCreate();
        // Every service creation makes a new player and overwrites the static one.
        initMusicPlayer();
        myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing an already released player does nothing. Null tells other screens there is none.
        player.release();
        player = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The player stays with the started service, which may still play; onDestroy releases it.
        // Returning false means onRebind is not called on a later bind.
        return false;
    }

    public void initMusicPlayer() {

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested once, before any stream is chosen, so onAudioFocusChange can run
        // while nothing is playing.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);


        player = new MediaPlayer();
        // A partial wake lock keeps the CPU awake while streaming with the screen off; the app
        // needs the WAKE_LOCK permission for it.
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);


        // Buffering start and end show and hide the dialog in ActivityMadaniRadio, so a stall
        // mid-stream shows the same dialog as the first load.
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                ActivityMadaniRadio.showProgressDialog();
            }
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                ActivityMadaniRadio.dismisProgressDialog();
            }
            return false;
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception in a branch is swallowed and the service still returns START_STICKY. This
        // includes the null intent the system passes when it restarts a sticky service.
        try {
            if (intent.getAction().equals("com.marothiatechs.customnotification.action.startforeground")) {
                showNotification();
            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.play")) {

                // The broadcast has no extras, so play, pause and stop all send the same
                // "play_pause" intent.
                Intent sendPlayPauseIntent = new Intent("play_pause");
                sendBroadcast(sendPlayPauseIntent);
                registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                player.start(); //Starting the player
                Log.i(LOG_TAG, "Clicked Play");
            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.pause")) {

                // Unregistering before the pause means a network drop while paused does not
                // release the player.
                unregisterReceiver(connectivityReceiver);

                Intent sendPlayPauseIntent = new Intent("play_pause");
                sendBroadcast(sendPlayPauseIntent);

                player.pause();
                Log.i(LOG_TAG, "Clicked Play");
            } else if (intent.getAction().equals("Play")) {
                registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                ActivityMadaniRadio.showProgressDialog();
                // reset puts the player back in the idle state, which setDataSource in playUrl
                // requires.
                player.reset();
                try {
                    // The catch covers only starting the task; download and parse errors are
                    // handled inside readMCFile.
                    new readMCFile().execute();
                } catch (Exception e) {
                    Log.e("MUSIC SERVICE", "Error setting data source", e);
                }

            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.stopforeground")) {
                Log.i(LOG_TAG, "Received Stop Foreground Intent");
                // stopSelf leads to onDestroy, which releases the player once more and sets the
                // static field to null.
                player.reset();
                player.release();
                stopForeground(true);
                stopSelf();
                Intent sendPlayPauseIntent = new Intent("play_pause");
                sendBroadcast(sendPlayPauseIntent);
                unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception exception) {

        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }


    public class MusicBinder extends Binder {
        public NotificationService getService() {
            return NotificationService.this;
        }
    }


    /**
     * Called on the startforeground action and after every successful prepare, so each new stream
     * reposts the same notification id and keeps the service in the foreground.
     */
    private void showNotification() {
        RemoteViews views;

        views = new RemoteViews(getPackageName(),
                R.layout.status_bar_expanded);
        Intent notificationIntent = new Intent(this, ActivityMadaniRadio.class);
        notificationIntent.setAction("com.marothiatechs.customnotification.action.main");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces the flag set by addFlags just above, so the intent carries only
        // NEW_TASK and CLEAR_TASK.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added there;
        // on API 30 the flag stays 0.
        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, flag);


        // Prep Play PendingIntent
        Intent intentPlay = new Intent(this, NotificationService.class);
        intentPlay.setAction("Play");
        // All three service PendingIntents share request code 0 but differ in action, so the
        // system keeps them as separate intents instead of one replacing another.
        PendingIntent pendingPlayIntent = PendingIntent.getService(this, 0, intentPlay, flag);

        //Prep Stop Player PendingIntent
        Intent intentStopPlayer = new Intent(this, NotificationService.class);
        intentStopPlayer.setAction("com.marothiatechs.customnotification.action.stopforeground");
        PendingIntent pendingStopIntent = PendingIntent.getService(this, 0, intentStopPlayer, flag);

        //Prep Pause PendingIntent
        Intent intentPause = new Intent(this, NotificationService.class);
        intentPause.setAction("com.marothiatechs.customnotification.action.pause");
        PendingIntent pendingPauseIntent = PendingIntent.getService(this, 0, intentPause, flag);


        //Setting the onClick listeners
        views.setOnClickPendingIntent(R.id.status_bar_play,
                pendingPlayIntent);
        views.setOnClickPendingIntent(R.id.status_bar_collapse,
                pendingStopIntent);
        views.setOnClickPendingIntent(R.id.status_bar_pause,
                pendingPauseIntent);

        // The channel object exists only on API 26 and later, matching the guarded
        // createNotificationChannel call below, which may be repeated for an existing channel.
        NotificationChannel notificationChannel = null;
        CharSequence name = "Madani Channel";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(RADIO_CHANNEL_ID, name, importance);
        }

        status = new NotificationCompat.Builder(this, RADIO_CHANNEL_ID);
        status.setCustomBigContentView(views);
        status.setContent(views);
        status.setPriority(NotificationCompat.PRIORITY_HIGH);
        status.setOngoing(true);
        status.setSmallIcon(R.drawable.notification_radio_icon);
        status.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(notificationChannel);
        }


        try {
            // From API 33 the media playback type is passed to startForeground; below that the
            // two-argument form is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE,
                        status.build());
            } else {
                startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE,
                        status.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Listens only for CONNECTIVITY_ACTION. When the activity's network check fails, it leaves the
     * foreground, stops the service, releases the player and unregisters itself, so a later play
     * must register it again.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    if (!ActivityMadaniRadio.isNetworkAvailable(getApplicationContext())) {
                        stopForeground(true);
                        stopSelf();
                        player.reset();
                        player.release();
                        unregisterReceiver(connectivityReceiver);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        ActivityMadaniRadio.dismisProgressDialog();
        showNotification();
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        player.reset();
        // A stream that fails, e.g. one that cannot be reached after prepareAsync, ends here; the
        // buffering dialog is closed and the user told.
        ActivityMadaniRadio.dismisProgressDialog();
        Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        return false;
    }


    @Override
    public void onAudioFocusChange(int focusChange) {

        // A loss while already paused stores false, so the following gain leaves the player
        // paused. Exceptions from the player, such as a call in a state it does not allow, are
        // swallowed.
        try {
            // AUDIOFOCUS_GAIN is 1 and all losses are negative (-1, -2, -3). So any loss pauses,
            // including the transient duckable one, and a gain resumes only what a loss paused.
            if (focusChange > 0) {
                if (resumeOnFocusGain)
                    player.start();
            } else {
                resumeOnFocusGain = player.isPlaying();
                player.pause();
            }
        } catch (Exception exception) {

        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Runs on the main thread from onPostExecute. prepareAsync() returns at once, and onPrepared
     * starts playback. If url is empty, setDataSource fails and so does prepareAsync; that failure
     * closes the buffering dialog and shows a message.
     */
    private void playUrl() {
        try {
            player.setDataSource(url);
        } catch (Exception e) {
            // e.getMessage() + "" turns a null message into the text "null", so Log.d never gets a
            // null string.
            Log.d("HSN", e.getMessage() + "");
        }

        try {
            player.prepareAsync();
        } catch (Exception e) {
            Log.d("HSN", e.getMessage() + "");
            ActivityMadaniRadio.dismisProgressDialog();
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the channel list on a worker thread and hands the text to onPostExecute on the
     * main thread; any download failure yields "", the same as no fetch.
     */
    private class readMCFile extends AsyncTask<Void, Void, String> {
        boolean isError = false;

        @Override

        protected String doInBackground(Void... arg0) {

            try {
                if (channelAdd[0].equals("") && channelAdd[1].equals("")) {
                    URL channelListUrl = new URL(ServiceUrl.resolve("https://misc.radio-host.example/MadaniChannel.json"));
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(channelListUrl.openStream()));

                    String inputLine;
                    StringBuilder result = new StringBuilder();
                    // readLine drops line endings, so "\n" is put back; the JSON parser ignores
                    // it.
                    while ((inputLine = in.readLine()) != null) {
                        result.append(inputLine).append("\n");
                    }
                    in.close();
                    return result.toString();
                }
            } catch (Exception e) {
                isError = true;
            }

            // Reached after a failed download or when the channel fields are not empty;
            // onPostExecute then shows the error message.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!result.equals("")) {
                url = "";
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    // The expected shape is {"Android_Url": [{"Audio_urdu": "..."}]}. getString
                    // returns the value as text, which is parsed again as an array, so the field
                    // may hold an array or a string containing one. Only element 0 is used.
                    JSONArray androidUrls = new JSONArray(obj.getString("Android_Url"));
                    obj = androidUrls.getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    obj = null;
                }

                if (obj != null) {
                    try {
                        url = obj.getString("Audio_urdu");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                playUrl();

            } else {
                // An empty result, from a failed or skipped download, closes the buffering dialog
                // here without touching the player.
                ActivityMadaniRadio.dismisProgressDialog();
                Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
