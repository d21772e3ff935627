/*
 * Splash screen that readies the database and font cache, then opens ActivityMain. On the first
 * run it subscribes to Firebase topics, sets up notification channels and opens the main screen
 * after 2.5 seconds. On later runs with internet it fetches a remote version text and clears image
 * caches when that text changed; offline it uses the same delayed start. onCreate also runs a
 * one-time cleanup of earlier books and, for one version code, a one-time Firebase instance reset.
 */
package com.telnero.molanailyasqadri.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
import com.telnero.molanailyasqadri.utilities.Connectivity;
import com.telnero.molanailyasqadri.utilities.NotificationUtils;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;
import com.telnero.molanailyasqadri.utilities.ServiceUrl;
import com.telnero.molanailyasqadri.utilities.TypeFace;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ActivitySplash extends BasePermissionsActivity {

    /**
     * Single-thread scheduler used only for the delayed start; shut down in onDestroy.
     */
    ScheduledExecutorService taskExecuter;
    boolean firstRun;
    public static String currentVersion_onStore = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (!DatabaseAdapter.isDatabaseAvailable()) DatabaseAdapter.init(this);
        DatabaseAdapter.getMediaBeanFromNo(0);
        TypeFace.initializeFontCache(this);
        taskExecuter = Executors.newScheduledThreadPool(1);
        // Must be read before onPermissionSuccess, which branches on it and then stores false.
        firstRun = SharedPreferencesFunctions.getFirstRun(this);
        deletePreviousBooks();
        onPermissionSuccess();

        // Runs after onPermissionSuccess has already stored the first-run flag, so which saved
        // values survive depends on what clear removes.
        if (SharedPreferencesFunctions.isApplicationLanguageSet(getApplicationContext())) {
            SharedPreferencesFunctions.clear(getApplicationContext());
        }

        if (!firstRun) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                // One-time re-registration of the Firebase instance for this version
                if (packageInfo.versionCode == 223) {
                    // The topic flag is stored before the thread starts, so a failed reset is not
                    // tried again on later launches.
                    if (!SharedPreferencesFunctions.isFireBaseTopicSet(getApplicationContext())) {
                        SharedPreferencesFunctions.setFireBaseTopic(getApplicationContext(), "fire_base_topic");
                        // deleteInstanceId blocks on network work, so it and the re-subscription
                        // run on a separate thread rather than the main one.
                        Thread thread = new Thread(() -> {
                            try {
                                FirebaseInstanceId.getInstance().deleteInstanceId();
                                initializeFirebaseTopicSubscriptions();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        });
                        thread.start();
                    }

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    void onPermissionSuccess() {
        // The first run never does the version check and always uses the delayed start;
        // updateFirstRun(false) sends later launches to the else branch.
        if (firstRun) {
            initializeFirstRunFunctions();
            SharedPreferencesFunctions.updateFirstRun(this, false);
        } else {
            if (Connectivity.isInternetOn(getApplicationContext(), false)) {
                // The version check's onPostExecute opens the main screen as soon as the fetch
                // ends, without the 2.5-second wait.
                new readMCFile().execute();
            } else {
                initializeActivityProcesses();
            }
        }
    }

    private void initializeFirstRunFunctions() {
        initializeFirebaseTopicSubscriptions();
        initializeNotificationChannels();
        initializeActivityProcesses();
    }

    private void initializeActivityProcesses() {
        Runnable runnable = () -> {
            startMainActivity();
        };
        // The runnable runs on the scheduler's thread, so startActivity and finish are called from
        // there.
        taskExecuter.schedule(runnable, 2500, TimeUnit.MILLISECONDS);
    }

    private void initializeNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The instance is not kept; only its construction happens here, and only on API 26 and
            // above, where notification channels exist.
            NotificationUtils notificationUtils = new NotificationUtils(ActivitySplash.this);
        }
    }

    private void startMainActivity() {
        startActivity(new Intent(this, ActivityMain.class));
        // finish removes the splash so that back from the main screen does not return here.
        finish();
    }

    /**
     * String.valueOf turns a null token into the text "null"; the two topic names are fixed
     * strings.
     */
    private void initializeFirebaseTopicSubscriptions() {
        String refreshedToken = String.valueOf(FirebaseInstanceId.getInstance().getToken());
        FirebaseMessaging.getInstance().subscribeToTopic("ilyasqadriupdates_Android");
        FirebaseMessaging.getInstance().subscribeToTopic("ilyasqadrinews");
    }

    @Override
    protected void onDestroy() {
        // A start still scheduled runs; then the scheduler's thread ends.
        taskExecuter.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Deletes depth-first: for a/b/c.png it removes c.png, then b, then a. It stops at the first
     * child that fails and returns false, leaving the rest in place.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    private void deletePreviousBooks() {
        // The flag is stored before the delete, so DatabaseAdapter.deletePreviousBooks runs at
        // most once while the preference persists.
        if (!SharedPreferencesFunctions.getDeleteBookFirstTime(ActivitySplash.this)) {
            SharedPreferencesFunctions.setDeleteBookFirstTime(this, true);
            DatabaseAdapter.deletePreviousBooks();
        }
    }

    // Fetches the remote version file; a changed version clears the cached thumbnails
    private class readMCFile extends AsyncTask<Void, Void, String> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible to the main thread.
         */
        boolean isError = false;

        @Override
        protected String doInBackground(Void... params) {

            try {
                URL updateURL = new URL(ServiceUrl.resolve("https://data.media-library.example/mobile/static/images/apps/61/version.txt"));
                BufferedReader in = new BufferedReader(new InputStreamReader(updateURL.openStream()));
                StringBuilder sb = new StringBuilder();
                String line = "";

                // Lines are appended without separators, so a multi-line file is compared as one
                // joined string.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();

                return sb.toString();
            } catch (Exception e) {
                // Any failure yields an empty string, which onPostExecute does not compare.
                isError = true;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("VersionFile", result.trim());
            // The raw, untrimmed text of a fetched file is compared and stored. Any difference
            // clears both thumbnail caches; a failed fetch changes nothing.
            if (!isError && !SharedPreferencesFunctions.getLoadFirstTime(getApplicationContext()).equals(result)) {
                SharedPreferencesFunctions.setLoadFirstTime(getApplicationContext(), result);
                // Both folders are removed recursively: picasso-cache under the app cache folder
                // and mediathumbs under the app's external files folder.
                File cacheDir = new File(getApplicationContext().getCacheDir(), "picasso-cache");
                if (cacheDir.exists() && cacheDir.isDirectory()) {
                    deleteDir(cacheDir);
                }
                File thumbsDir = new File(getExternalFilesDir(null), "mediathumbs");
                if (thumbsDir.isDirectory()) {
                    deleteDir(thumbsDir);
                }
            }
            // The main screen opens in every outcome, after any cache deletion has finished on the
            // main thread.
            startMainActivity();
        }
    }
}
