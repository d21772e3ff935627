/*
 * Plays a video from a URL in the activity's videoView and shows or hides the
 * linearLayoutVideoProgress overlay as it loads and buffers. The constructor looks up both views.
 * initializeView attaches a MediaController and the prepared, error and info listeners, so it
 * should run before playVideo for the overlay and the error handling to work. playVideo sets the
 * URI and starts playback. A failed playback or a null or empty URL ends in a message dialog whose
 * OK button reports to errorListener.
 */
package com.telnero.molanailyasqadri.reusableviews;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.OnErrorListener;
import com.telnero.molanailyasqadri.utilities.DialogManager;

public class MediaPlayerView {

    private Activity activity;
    private VideoView videoView;
    private LinearLayout linearLayoutProgress;
    private OnErrorListener errorListener;

    public MediaPlayerView(Activity activity, OnErrorListener errorListener) {
        this.activity = activity;
        this.errorListener = errorListener;
        videoView = activity.findViewById(R.id.videoView);
        linearLayoutProgress = activity.findViewById(R.id.linearLayoutVideoProgress);
    }

    public void initializeView() {
        MediaController mc = new MediaController(activity);
        mc.setAnchorView(videoView);
        mc.setMediaPlayer(videoView);
        videoView.setMediaController(mc);

        // When preparation finishes, this hides the overlay that playVideo showed.
        videoView.setOnPreparedListener(mp -> dismissProgressDialog());

        // Returning true marks the error as handled, so VideoView skips its own default error
        // dialog and only this message appears.
        videoView.setOnErrorListener((mp, what, extra) -> {
            dismissProgressDialog();
            showMessageDialog("Error!", "This Media cannot be played.", true);
            return true;
        });

        // The overlay follows buffering: it appears on BUFFERING_START and is hidden on
        // BUFFERING_END and when the first frame renders. Returning false leaves the info
        // unconsumed.
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what)// hide the spinner that indicates buffering the video
                dismissProgressDialog();
            if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what)
                showProgressDialog();
            if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                dismissProgressDialog();
            }
            return false;
        });
    }

    public void playVideo(String mediaURL) {
        // The overlay is shown before the URL check, so the null or empty branch must hide it
        // again before showing its error.
        showProgressDialog();
        if (mediaURL == null || mediaURL.equals("")) {
            dismissProgressDialog();
            showMessageDialog("Error!", "This video cannot be played.", true);
            return;
        }
        Uri uri = Uri.parse(mediaURL);
        videoView.setVideoURI(uri);
        // start and requestFocus run on the UI thread; when playVideo is already called on that
        // thread, runOnUiThread runs them at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoView.start();
                videoView.requestFocus();
            }
        });
    }

    public void stopPlayBack() {
        if (videoView != null)
            videoView.stopPlayback();
    }

    private void showProgressDialog() {
        linearLayoutProgress.setVisibility(View.VISIBLE);
    }

    private void dismissProgressDialog() {
        linearLayoutProgress.setVisibility(View.GONE);
    }

    private void showMessageDialog(String messageTitle, String message, boolean hasToFinishOnOkClicked) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The dialog cannot be cancelled, so the OK button, where errorListener is notified, is
        // the only way to close it.
        dialog.setCancelable(false);
        LinearLayout llMessage = dialog.findViewById(R.id.linearLayoutMessage);
        llMessage.getLayoutParams().width = DialogManager.getDialogWidth(activity);
        TextView title = dialog.findViewById(R.id.textViewMessageTitle);
        TextView mess = dialog.findViewById(R.id.txtViewMessageMessage);
        Button btnDialogMessageOk = dialog.findViewById(R.id.btnMessageOk);
        btnDialogMessageOk.setOnClickListener(v -> {
            dialog.dismiss();
            // Both calls in this class pass true, so if errorListener is set it is told about
            // every shown error once the user taps OK.
            if (hasToFinishOnOkClicked && errorListener != null)
                errorListener.onError(new Exception(""));
        });
        title.setText(messageTitle);
        mess.setText(message);
        dialog.show();
    }

}
