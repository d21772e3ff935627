/*
 * Picks a fixed dialog width in pixels from the width of the activity's default display.
 */
package com.telnero.molanailyasqadri.utilities;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DialogManager {
    public static int getDialogWidth(Activity activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        // Each band maps to a width at or below its upper bound; a 720-pixel screen falls in the
        // 600–800 band and gets 600, and anything wider than 1200 gets 1100.
        if (screenWidth <= 400)
            return 320;
        else if (screenWidth <= 450)
            return 400;
        else if (screenWidth <= 500)
            return 450;
        else if (screenWidth <= 600)
            return 500;
        else if (screenWidth <= 800)
            return 600;
        else if (screenWidth <= 1000)
            return 750;
        else if (screenWidth <= 1200)
            return 950;
        else
            return 1100;
    }
}
