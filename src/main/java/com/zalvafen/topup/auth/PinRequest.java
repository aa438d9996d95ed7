package com.zalvafen.topup.auth;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request of the PIN screen that carries the session token as a Bearer Authorization header. The
 * four-argument form is the logout GET.
 */
public final class PinRequest extends JsonObjectRequest {
    public final PInActivity activity;

    public PinRequest(PInActivity activity, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(activity, Method.GET, url, null, listener, errorListener);
    }

    public PinRequest(PInActivity activity, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + activity.prefs.getAuthToken());
        return headers;
    }
}
