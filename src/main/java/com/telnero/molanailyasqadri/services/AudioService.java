/*
 * Bound service that plays one audio source at a time through a MediaPlayer and reflects its
 * progress in views that callers attach. A new player is built per track: initAudioPlayer
 * registers this class as listener, prepare blocks, then onPrepared starts playback and fills the
 * total-time view and seek bar. A one-second scheduled ticker moves the seek bar and posts
 * elapsed-time text through a Handler made in onCreate. The player field is shared by every method
 * and nulled by stopPlayer; playPlayer builds a player only when that field is null, else resumes
 * the existing one.
 */
package com.telnero.molanailyasqadri.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnero.molanailyasqadri.reusableviews.callbacks.ChangeImageIcon;
import com.telnero.molanailyasqadri.reusableviews.callbacks.OnTaskComplete;
import com.telnero.molanailyasqadri.utilities.NotificationService;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AudioService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    //media player
    private MediaPlayer player;
    /**
     * Set by playPlayer on every call; onCompletion calls taskComplete, not this field.
     */
    OnTaskComplete onTaskComplete;
    /**
     * Single-thread scheduler driving the seek bar; replaced on each updateSeekBar and shut down
     * in onDestroy.
     */
    ScheduledExecutorService seekBarTicker;
    OnTaskComplete taskComplete;
    private static final String LOG_TAG = "AudioService";
    //binder
    private final IBinder audioBind = new AudioBinder();
    /**
     * Changed only when playPlayer builds a new player, and returned by getAudioId.
     */
    private String url = "";
    private SeekBar seekBar;
    private TextView timeCompleted;
    private TextView totalTime;
    Handler handler;
    /**
     * Static, so the value is shared by all instances; playPlayer overwrites it on each call.
     */
    static ChangeImageIcon changeImageIcon;

    public void onCreate() {
        //create the service
        super.onCreate();
        // A no-argument Handler binds to the looper of the creating thread, and a service's
        // onCreate runs on the main thread, so runOnUiThread posts there.
        handler = new Handler();
    }

    private void runOnUiThread(Runnable r) {
        handler.post(r);
    }

    /**
     * Builds a fresh player without releasing any old one, so callers run it only after stopPlayer
     * or while player is null. The partial wake lock keeps the CPU running during playback.
     */
    public void initAudioPlayer() {
        player = new MediaPlayer();
        player.setWakeMode(getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);
        AudioAttributes audioAtributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA).build();
        player.setAudioAttributes(audioAtributes);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);

    }

    /**
     * Returns the service instance itself, so a client in the same process calls its methods
     * directly.
     */
    public class AudioBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    public IBinder onBind(Intent intent) {
        return audioBind;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind will not be called when a client binds again.
        stopPlayer();
        return false;

    }

    /**
     * Unlike playPlayer, always releases the current player and starts the given source from the
     * beginning.
     */
    public void playAudio(Uri audioUrl, OnTaskComplete taskComplete, ChangeImageIcon changeImage) {
        //play a song

        stopPlayer();
        this.taskComplete = taskComplete;
        try {
            initAudioPlayer();
            player.setDataSource(this, audioUrl);
            // prepare blocks the calling thread until the source is ready, and onPrepared then
            // starts playback. A failure is logged and the player dropped, so it never starts.
            player.prepare();
        } catch (Exception e) {
            Log.e("MUSIC SERVICE", "Error setting data source", e);
            stopPlayer();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {

        // A completion at position 0 is ignored. Only after real playback is the player stopped
        // (so the next playPlayer builds a new one) and the callback fired.
        if (this.player.getCurrentPosition() > 0) {
            stopPlayer();
            this.taskComplete.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.v("MUSIC PLAYER", "Playback Error");
        stopPlayer();
        // Returning true marks the error handled, so MediaPlayer does not call onCompletion too.
        return true;

    }

    /**
     * Only views attached before this point get filled here; a seek bar set later needs an
     * explicit updateSeekBar call.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        //start playback
        player.start();
        updateTotalTime();
        updateSeekBar();
    }

    /**
     * Dereferences player, so it must not be called after stopPlayer has set the field to null;
     * the same applies to getDuration, pausePlayer and seek.
     */
    public int getPosition() {
        return this.player.getCurrentPosition();
    }

    public int getDuration() {
        return this.player.getDuration();
    }

    /**
     * The one player accessor that tolerates a missing player, reporting false.
     */
    public boolean isPlaying() {
        if (this.player != null)
            return this.player.isPlaying();
        return false;
    }

    public void pausePlayer() {
        this.player.pause();
    }

    public void seek(int posn) {
        this.player.seekTo(posn);
    }


    /**
     * With a player already present the url is ignored and that player resumes, so switching
     * tracks needs stopPlayer first. Resuming also pauses the NotificationService player if it is
     * playing, so only this one sounds.
     */
    public void playPlayer(String url, OnTaskComplete onTaskComplete, ChangeImageIcon changeImageIcon) {
        this.onTaskComplete = onTaskComplete;
        AudioService.changeImageIcon = changeImageIcon;
        if (this.player == null) {
            // This track's end calls back the callback given here, and getAudioId reports its url.
            this.taskComplete = onTaskComplete;
            this.url = url;
            initAudioPlayer();
            try {
                player.setDataSource(this, Uri.parse(url));
                this.player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                stopPlayer();
            }
        } else {
            player.start();
            if (NotificationService.player != null)
                if (NotificationService.player.isPlaying()) {
                    NotificationService.player.pause();
                }
        }
    }

    /**
     * stop is called only while playing; reset and release free the native player, and nulling the
     * field is what playPlayer and isPlaying test.
     */
    public void stopPlayer() {
        if (this.player != null) {
            if (this.player.isPlaying())
                this.player.stop();
            this.player.reset();
            this.player.release();
            this.player = null;
        }
    }

    public String getAudioId() {
        return this.url;
    }

    public void updateTotalTime() {
        // Skips when no view is attached or the duration is -1, meaning unknown.
        if (totalTime == null) return;
        if (-1 == player.getDuration()) {
            return;
        }
        final int timeArray[] = {0, 1, 2};
        convertMillisecondsToHoursAndMinutes(player.getDuration(), timeArray);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only minutes and seconds are shown; for 3725000 ms the array is {1, 2, 5} and
                // the text reads "02:05", the hour dropped.
                totalTime.setText(String.format("%02d:%02d", Math.abs(timeArray[1]), Math.abs(timeArray[2])));
            }
        });
    }

    public void updateSeekBar() {
        if (seekBarTicker != null)
            seekBarTicker.shutdownNow();
        if (seekBar == null) return;
        if (-1 == player.getDuration()) {
            return;
        }
        seekBar.setMax(player.getDuration());
        final int duration = player.getDuration();
        seekBar.setMax(duration);
        // Runs on the ticker thread at once and then every second; progress updates stop once the
        // position reaches the duration captured here.
        Runnable runnable = () -> {

            final int time = player.getCurrentPosition();
            if (player != null && time < duration) {
                seekBar.setProgress(time);

                if (timeCompleted == null) return;
                if (-1 == time) {
                    return;
                }

                final int timeArray[] = {0, 1, 2};
                convertMillisecondsToHoursAndMinutes(time, timeArray);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeCompleted.setText(String.format("%02d:%02d", Math.abs(timeArray[1]), Math.abs(timeArray[2])));
                    }
                });

            }
        };
        seekBarTicker = Executors.newScheduledThreadPool(1);
        seekBarTicker.scheduleAtFixedRate(runnable, 0, 1, TimeUnit.SECONDS);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from the ticker reports fromUser false, so only a drag by the user
                // seeks the player.
                if (fromUser) {
                    if (player != null && progress < player.getDuration()) {
                        player.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setSeekBar(SeekBar seekBar) {

        // Detaches the old bar so dragging it no longer seeks; the new bar gets a listener only at
        // the next updateSeekBar.
        if (this.seekBar != null) {
            this.seekBar.setOnSeekBarChangeListener(null);
        }

        this.seekBar = seekBar;
    }

    public TextView getTimeCompleted() {
        return timeCompleted;
    }

    public void setTimeCompleted(TextView timeCompleted) {
        this.timeCompleted = timeCompleted;
    }

    public void setTotalTime(TextView totalTime) {
        this.totalTime = totalTime;
        // Fills the view at once, so a player must exist whenever a non-null view is passed.
        updateTotalTime();

    }

    public TextView getTotalTime() {
        return totalTime;
    }

    public void onDestroy() {
        // The ticker is shut down before the player is released, so no new tick is scheduled
        // against it.
        stopForeground(true);
        if (seekBarTicker != null)
            seekBarTicker.shutdownNow();
        stopPlayer();
        super.onDestroy();
    }

    /**
     * Integer division then modulo splits the time: for 90500 ms, seconds 90 % 60 = 30, minutes 1
     * % 60 = 1, hours 0, giving {0, 1, 30}.
     */
    private void convertMillisecondsToHoursAndMinutes(long time, int[] timeArray) {

        timeArray[2] = (int) (time / (1000) % 60);
        timeArray[1] = (int) ((time / (1000 * 60)) % 60);
        timeArray[0] = (int) ((time / (1000 * 60 * 60)) % 24);

    }
}
