/*
 * Plays a streamed radio channel through NotificationService and mirrors its state in a play/pause
 * button with a ripple animation. onCreate builds a shared buffering dialog and at once calls
 * playRadio, which starts the service only when it is not already running. Button taps send the
 * service either a stop action or a Play action. A broadcast receiver, registered only while the
 * screen is in the foreground, re-reads NotificationService.player after each "play_pause"
 * broadcast and sets the icon and animation to match. The static isUpFront flag and progress
 * dialog let static callers show or hide buffering without holding the activity.
 */
package com.telnero.molanailyasqadri.activities;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.telnero.molanailyasqadri.utilities.NotificationService;
import com.skyfishjy.library.RippleBackground;

public class ActivityMadaniRadio extends BaseDownloadingActivity {
    ImageView playPause;
    /**
     * Static so the static methods can reach it; each onCreate replaces it with a dialog bound to
     * the newest instance.
     */
    public static ProgressDialog progress;
    RippleBackground rippleBackground;
    /**
     * True only between onResume and onPause; showProgressDialog checks it so the dialog appears
     * only while this screen is visible.
     */
    private static boolean isUpFront = false;

    @Override
    protected void onResume() {

        super.onResume();
        IntentFilter filter = new IntentFilter("play_pause");
        // From API 26 the overload that takes flags is used, and it marks the receiver as
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mMessageReceiver_play_pause, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver_play_pause, filter);
        }
        isUpFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isUpFront = false;
        // Registered again by onResume.
        unregisterReceiver(mMessageReceiver_play_pause);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // When this screen is alone in its task, the main screen is started so back leads there
        // rather than out of the app; super.onBackPressed still runs afterwards.
        if (isTaskRoot()) {
            startActivity(new Intent(this, ActivityMain.class));
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_madani_radio);
        playPause = findViewById(R.id.playPause);
        progress = new ProgressDialog(ActivityMadaniRadio.this);
        progress.setMessage("Buffering...");
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);

        new Toolbar("Madani Channel Radio", this).initializeView();
        rippleBackground = findViewById(R.id.content);

        playRadio();

        // If the service runs and is playing, a stop action is sent and the icon is left for the
        // receiver to update; otherwise the pause icon and ripple are shown at once and Play is
        // sent.
        playPause.setOnClickListener(v -> {

            if (isMyServiceRunning(NotificationService.class)) {
                if (NotificationService.player.isPlaying()) {
                    Intent i = new Intent(getApplicationContext(), NotificationService.class);
                    i.setAction("com.marothiatechs.customnotification.action.stopforeground");
                    startService(i);

                } else {
                    rippleBackground.startRippleAnimation();
                    // Clearing the image resource lets the background drawable act as the visible
                    // icon.
                    playPause.setImageResource(0);
                    playPause.setBackgroundResource(R.drawable.pause_btn);
                    InitializeService();


                }

            } else {
                rippleBackground.startRippleAnimation();
                playPause.setImageResource(0);
                playPause.setBackgroundResource(R.drawable.pause_btn);
                InitializeService();


            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.application_menu, menu);
        menu.removeItem(R.id.download);
        menu.removeItem(R.id.radio);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == R.id.download) {
            startActivity(new Intent(this, ActivityDownloads.class));
        } else if (item.getItemId() == R.id.media) {
            Intent i = new Intent(getApplicationContext(), QuestionAnswer.class);
            i.putExtra("type", "alllist");
            startActivity(i);
        } else if (item.getItemId() == R.id.radio) {
            startActivity(new Intent(this, ActivityMadaniRadio.class));

        } else if (item.getItemId() == R.id.book) {
            startActivity(new Intent(this, ActivityBookList.class));

        } else if (item.getItemId() == R.id.introduction) {
            startActivity(new Intent(this, ActivityAbout.class));
        }
        finish();

        return super.onOptionsItemSelected(item);
    }

    /**
     * With no active network, a non-cancelable dialog is shown whose button closes the screen. A
     * running service that is not playing gets no UI change and no Play action.
     */
    private void playRadio() {

        if (isNetworkAvailable(getApplicationContext())) {
            try {

                if ((isMyServiceRunning(NotificationService.class))) {
                    if (NotificationService.player.isPlaying()) {
                        rippleBackground.startRippleAnimation();
                        playPause.setImageResource(0);
                        playPause.setBackgroundResource(R.drawable.pause_btn);
                    }

                } else {
                    rippleBackground.startRippleAnimation();
                    playPause.setImageResource(0);
                    playPause.setBackgroundResource(R.drawable.pause_btn);
                    InitializeService();
                }
            } catch (Exception e) {
                rippleBackground.startRippleAnimation();
                playPause.setImageResource(0);
                playPause.setBackgroundResource(R.drawable.pause_btn);
                InitializeService();
            }
        } else {
            new AlertDialog.Builder(ActivityMadaniRadio.this)
                    .setTitle("No Internet")
                    .setCancelable(false)
                    .setMessage("Check Your Connectivity")
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> finish())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }


    }


    /**
     * Only sends the "Play" action; the playback state reaches this screen later through the
     * play_pause broadcast.
     */
    private void InitializeService() {

        Intent i = new Intent(this, NotificationService.class);
        i.setAction("Play");
        startService(i);


    }

    /**
     * Matches the fully qualified class name against the services the system reports as running.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    private BroadcastReceiver mMessageReceiver_play_pause = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The icon shows pause only while the service runs and its player is playing; in every
            // other case it shows play and the ripple stops.
            if (isMyServiceRunning(NotificationService.class)) {
                if (NotificationService.player.isPlaying()) {
                    playPause.setImageResource(0);
                    playPause.setBackgroundResource(R.drawable.pause_btn);
                    rippleBackground.startRippleAnimation();


                } else {
                    playPause.setImageResource(0);
                    playPause.setBackgroundResource(R.drawable.play_btn);
                    rippleBackground.stopRippleAnimation();


                }

            } else {
                playPause.setImageResource(0);
                playPause.setBackgroundResource(R.drawable.play_btn);
                rippleBackground.stopRippleAnimation();


            }


        }
    };

    /**
     * Only checks that some active network exists; it does not test whether that network is
     * connected or reaches the internet.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Does nothing while the screen is not in the foreground, so the dialog does not appear over
     * another screen.
     */
    public static void showProgressDialog() {

        if (isUpFront) {
            progress.show();
        }
    }



    public static void dismisProgressDialog() {

        // Cancel dismisses the dialog; when no dialog has been created yet, the call passes on to
        // showProgressDialog.
        if (progress != null) {
            progress.cancel();
        } else {
            showProgressDialog();
        }


    }


}
