/*
 * Declares the contract for an audio player: start playback from a Uri with completion and
 * icon-change callbacks, toggle playback by audio id, seek by percentage, and stop. It also
 * attaches the views for total time, elapsed time and progress, and reports playback state and the
 * current audio id.
 */
package com.telnero.molanailyasqadri.callback;

import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnero.molanailyasqadri.reusableviews.callbacks.ChangeImageIcon;
import com.telnero.molanailyasqadri.reusableviews.callbacks.OnTaskComplete;

public interface AudioControlInterface {

    void playAudio(Uri uri, OnTaskComplete onTaskComplete, ChangeImageIcon changeImageIcon);

    void playPause(String audioId);

    void playPause(String audioId, OnTaskComplete onTaskComplete, ChangeImageIcon changeImageIcon);

    void seekToPercentage(int percent);

    void stop();

    void setTotalTime(TextView total);

    void setTimeCompleted(TextView time);

    void setSeekBar(SeekBar seekBar);

    boolean isPlaying();

    String getPlayingAudioId();
}
