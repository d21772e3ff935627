package com.telnero.molanailyasqadri.volley;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.Map;

/**
 * Same request as VolleyRequestJsonObject, but a good answer is kept in Volley's cache for
 * CACHE_TIME_MS whatever the server's cache headers say. Until then the same URL is answered from
 * the cache without going to the network; after that it is fetched again.
 */
public class CacheRequestJson extends VolleyRequestJsonObject {
    private static final long CACHE_TIME_MS = 24 * 60 * 60 * 1000L;

    public CacheRequestJson(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener, Map<String, String> headers,
                            RetryPolicy retryPolicy) {
        super(url, jsonRequest, listener, errorListener, headers, retryPolicy);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> parsed = super.parseNetworkResponse(response);
        if (!parsed.isSuccess()) {
            return parsed;
        }
        // parseCacheHeaders gives null when the server forbids caching; the entry is then built here.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
            entry.allResponseHeaders = response.allHeaders;
        }
        // softTtl equal to ttl: a cached answer is delivered once, never followed by a refresh.
        entry.ttl = System.currentTimeMillis() + CACHE_TIME_MS;
        entry.softTtl = entry.ttl;
        return Response.success(parsed.result, entry);
    }
}
