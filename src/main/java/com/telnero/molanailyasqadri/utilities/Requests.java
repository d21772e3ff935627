/*
 * Builds a JSON request for a URL and queues it on the shared Volley queue from VolleySingleton,
 * with the response or error delivered to the caller's listener. The two helpers differ only in
 * request class: VolleyRequestJsonObject or CacheRequestJson.
 */
package com.telnero.molanailyasqadri.utilities;

import android.content.Context;

import com.android.volley.Response;
import com.telnero.molanailyasqadri.volley.CacheRequestJson;
import com.telnero.molanailyasqadri.volley.VolleyRequestJsonObject;
import com.telnero.molanailyasqadri.volley.VolleySingleton;

import org.json.JSONObject;

public class Requests {

    public static void createDataFetchRequest(Context context, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The four nulls go unchanged to the request constructor, whose class gives them meaning.
        VolleyRequestJsonObject requestJsonObject = new VolleyRequestJsonObject(url, null, listener, errorListener, null, null);

        VolleySingleton.getInstance(context).addToRequestQueue(requestJsonObject);
    }

    public static void createCacheDataFetchRequest(Context context, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        CacheRequestJson cacheRequestJson = new CacheRequestJson(url,null, listener, errorListener, null, null);

        VolleySingleton.getInstance(context).addToRequestQueue(cacheRequestJson);
    }
}
