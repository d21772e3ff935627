/*
 * Base screen that binds to and starts the audio service when created, then exposes that service's
 * playback controls to subclasses through the audio control interface. The service reference is
 * filled in later by the connection callback, so until it arrives every control does nothing,
 * isPlaying reports false and the audio id is null. Play and pause toggle on the service's own
 * playing state, and the completion and icon-change callbacks are passed through to the caller's
 * listeners. The binding is released in onDestroy, and pressing back stops playback after the
 * default back handling.
 */
package com.telnero.molanailyasqadri.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telnero.molanailyasqadri.callback.AudioControlInterface;
import com.telnero.molanailyasqadri.reusableviews.callbacks.ChangeImageIcon;
import com.telnero.molanailyasqadri.reusableviews.callbacks.OnTaskComplete;
import com.telnero.molanailyasqadri.services.AudioService;

public abstract class BaseAudioActivity extends BaseDownloadingActivity implements AudioControlInterface {

    private static final String LOG_TAG = BaseAudioActivity.class.getSimpleName();

    private AudioService audioService;
    private Intent playIntent;
    private boolean audioServiceBound = false;

    /**
     * Receives the binder once the service is up; the cast relies on the service handing back its
     * own AudioBinder type.
     */
    private ServiceConnection audioConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AudioService.AudioBinder binder = (AudioService.AudioBinder) service;
            audioService = binder.getService();
            audioServiceBound = true;
            Log.e(LOG_TAG, "Audio Service Bound: " + audioServiceBound);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            audioServiceBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // playIntent is null on every new instance, so this runs once per activity. Binding with
        // auto-create brings the service up, and also starting it keeps the service running after
        // this screen unbinds.
        if (playIntent == null) {
            playIntent = new Intent(this, AudioService.class);
            bindService(playIntent, audioConnection, Context.BIND_AUTO_CREATE);
            startService(playIntent);
            Log.e(LOG_TAG, "Audio Service Bound Started");
        }
        // Usually logs false, because the connection callback runs after onCreate has returned.
        Log.e(LOG_TAG, "Audio Service Bound: " + audioServiceBound);
    }

    @Override
    public void playPause(String audioUrl, OnTaskComplete onTaskComplete, ChangeImageIcon playPause) {
        // With a service present this toggles: a playing player is paused, otherwise audioUrl is
        // played. audioUrl is ignored on the pause path.
        if (null != audioService) {
            if (audioService.isPlaying()) {
                audioService.pausePlayer();
            } else {
                audioService.playPlayer(audioUrl, new OnTaskComplete() {
                    @Override
                    public void onComplete() {
                        onTaskComplete.onComplete();
                    }
                }, new ChangeImageIcon() {
                    @Override
                    public void cahngeImage() {
                        playPause.cahngeImage();
                    }
                });
            }
        }
    }

    @Override
    public void playAudio(Uri uri, OnTaskComplete onTaskComplete, ChangeImageIcon playPause) {
        if (null != audioService) {
            // The completion callback shows a short toast before forwarding to the caller's
            // listener.
            audioService.playAudio(uri, () -> {
                Toast.makeText(getApplicationContext(),"OnCompleteCall",Toast.LENGTH_SHORT).show();
                onTaskComplete.onComplete();
            }, new ChangeImageIcon() {
                @Override
                public void cahngeImage() {
                    playPause.cahngeImage();
                }
            });
        }
    }

    @Override
    public boolean isPlaying() {
        return null != audioService && audioService.isPlaying();
    }

    @Override
    public void stop() {
        if (null != audioService)
            audioService.stopPlayer();
    }

    @Override
    public void seekToPercentage(int percentage) {

    }

    @Override
    public String getPlayingAudioId() {
        if (null != audioService)
            return audioService.getAudioId();
        else
            return null;
    }

    @Override
    public void setSeekBar(SeekBar seekBar) {
        if (null != audioService)
            audioService.setSeekBar(seekBar);
    }

    @Override
    public void setTotalTime(TextView totalTime) {
        if (null != audioService)
            audioService.setTotalTime(totalTime);
    }

    @Override
    public void setTimeCompleted(TextView completedTime) {
        if (null != audioService)
            audioService.setTimeCompleted(completedTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate; a service that was also started keeps running.
        unbindService(audioConnection);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so playback stops even as the screen is finishing.
        stop();
    }
}
