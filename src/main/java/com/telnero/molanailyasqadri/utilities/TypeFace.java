/*
 * Loads fonts from assets/fonts by file name and caches each Typeface in a synchronized Hashtable,
 * so repeat lookups reuse one object. initializeFontCache loads the four known fonts on a
 * background thread, so later calls on the UI thread usually hit the cache.
 */
package com.telnero.molanailyasqadri.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;
import java.util.Map;

public class TypeFace {
    private static final String LOG_TAG = TypeFace.class.getSimpleName();
    private static Map<String, Typeface> fontCache = new Hashtable<String, Typeface>();
    public static final String FONT_WEB2B = "al_qalam_quran_majeed_web2_b.ttf";
    public static final String FONT_ASLAM = "aslam.ttf";
    public static final String FONT_NAFEES = "nafees_web.ttf";
    public static final String FONT_MUSHAF = "al_mushaf.ttf";
    private static boolean typeFaceError = false;
    /**
     * Lookup and put are not one atomic step, so two threads may load the same font and the later
     * put wins.
     */
    public static Typeface get(Context c, String name) {
        if(typeFaceError){
          return null;
        }
        Typeface tf = fontCache.get(name);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(c.getAssets(), "fonts/" + name);
            } catch (Exception e) {
                Log.e(LOG_TAG, "", e);
            }
            // Hashtable rejects null values, so when loading fails this put throws. In the preload
            // thread that sets typeFaceError, after which get returns null for every name.
            fontCache.put(name, tf);
        }
        return tf;
    }

    public static void initializeFontCache(final Context mContext) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TypeFace.get(mContext, TypeFace.FONT_NAFEES);
                    TypeFace.get(mContext, TypeFace.FONT_ASLAM);
                    TypeFace.get(mContext, TypeFace.FONT_MUSHAF);
                    TypeFace.get(mContext, TypeFace.FONT_WEB2B);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "", e);
                    typeFaceError = true;
                }
            }
        });
        thread.start();
    }
}
