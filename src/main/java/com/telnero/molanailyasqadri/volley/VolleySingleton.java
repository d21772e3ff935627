package com.telnero.molanailyasqadri.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley RequestQueue of the application. The queue is built on the application
 * context, so no activity is kept alive by it; a new application object gets a new queue.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final Context appContext;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context appContext) {
        this.appContext = appContext;
        requestQueue = Volley.newRequestQueue(appContext);
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new VolleySingleton(appContext);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
