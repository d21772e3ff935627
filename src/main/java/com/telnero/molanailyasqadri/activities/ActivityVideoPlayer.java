/*
 * Plays one video full screen: onCreate hides the title and status bar before setting the layout,
 * reads the video URL from the launching intent and hands it to a MediaPlayerView whose close
 * callback finishes this screen. Going back stops playback before the default back handling.
 */
package com.telnero.molanailyasqadri.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.reusableviews.MediaPlayerView;

public class ActivityVideoPlayer extends BaseDownloadingActivity {

    private MediaPlayerView mediaPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.media_view_layout);
        String mediaUrl = getIntent().getStringExtra("agument_video_url");
        Log.d("MEDIA_URL",mediaUrl);
        mediaPlayerView = new MediaPlayerView(this, v -> finish());
        mediaPlayerView.initializeView();
        mediaPlayerView.playVideo(mediaUrl);
    }

    @Override
    public void onBackPressed() {
        mediaPlayerView.stopPlayBack();
        super.onBackPressed();
    }
}
