package com.telnero.molanailyasqadri.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Vibrator;

public class Connectivity {
    /**
     * Returns true when the active network is connected or connecting, so a link still coming up
     * counts as online. When offline with isCommandedNeedAlert set, a short vibration is the only
     * feedback.
     */
    public static boolean isInternetOn(final Context context, boolean isCommandedNeedAlert) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, and that case counts as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null
                && networkInfo.isConnectedOrConnecting();
        if (!isConnected)
            if (isCommandedNeedAlert) {
                // Get instance of Vibrator from current Context
                Vibrator v = (Vibrator) context
                        .getSystemService(Context.VIBRATOR_SERVICE);
                if (v.hasVibrator()) {
                    // A 125 ms pulse, which requires the VIBRATE permission.
                    v.vibrate(125);
                }
            }
        return isConnected;
    }

    /**
     * Readable means mounted either read-write or read-only.
     */
    public static boolean isSdCardReadable() {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
        } else {
            // Something else is wrong. It may be one of many other
            // states, but all we need
            // to know is we can neither read nor write
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }

    /**
     * Writable only when fully mounted. A read-only mount returns false.
     */
    public static boolean isSdCardWritable() {
        boolean mExternalStorageWriteable = false;
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other
            // states, but all we need
            // to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        return mExternalStorageAvailable && mExternalStorageWriteable;
    }
}
