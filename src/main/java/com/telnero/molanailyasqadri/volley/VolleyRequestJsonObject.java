package com.telnero.molanailyasqadri.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose answer is a JSON object. Without a body it is a GET, with one a POST. Extra
 * headers and a retry policy are optional; null keeps Volley's defaults.
 */
public class VolleyRequestJsonObject extends JsonObjectRequest {
    private final Map<String, String> headers;

    public VolleyRequestJsonObject(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener, Map<String, String> headers,
                                   RetryPolicy retryPolicy) {
        super(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest, listener, errorListener);
        this.headers = headers;
        if (retryPolicy != null) {
            setRetryPolicy(retryPolicy);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headers == null) {
            return super.getHeaders();
        }
        Map<String, String> all = new HashMap<>(super.getHeaders());
        all.putAll(headers);
        return all;
    }
}
