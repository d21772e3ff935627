/*
 * Static helpers that read the app's debuggable flag once and cache it, test whether a class is
 * the base activity of a running task, and test a package's major version.
 */
package com.telnero.molanailyasqadri.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;
import java.util.regex.Pattern;

public class Utilities {
    /**
     * Null until the first isBuildDebug call, then fixed for the life of the process; it holds the
     * manifest's debuggable flag.
     */
    private static Boolean isSignedWithDebugKey;


    public boolean isBuildDebug(Context context) {
        if (isSignedWithDebugKey == null) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo appInfo = pm.getPackageInfo(context.getPackageName(), 0)
                        .applicationInfo;
                isSignedWithDebugKey = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                isSignedWithDebugKey = false;
            }
        }
        return isSignedWithDebugKey;
    }

    public static boolean isActivityRunning(Context c, Class activityClass) {
        ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21 this list holds only the caller's own tasks, and only each task's root
        // activity is compared, so an activity above another in its task does not match.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }

    public static boolean isChromeInstalled(Context c, String name) {
        boolean installed;
        PackageManager pm = c.getPackageManager();
        try {
            // split takes a regex, so the dot is quoted. For example, versionName "70.0.1" gives
            // "70", and 70 > 65 yields true.
            int version = Integer.parseInt(pm.getPackageInfo(name, PackageManager.GET_ACTIVITIES).versionName.split(Pattern.quote("."))[0]);
            installed = version > 65;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TABS", "ERROR " + e.toString());
            installed = false;
        }
        return installed;
    }
}
