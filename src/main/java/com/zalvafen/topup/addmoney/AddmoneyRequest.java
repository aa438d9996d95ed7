/*
 * Sends a JSON payload as a POST (method 1) with a bearer Authorization header built from the
 * activity's preferences.
 */
package com.zalvafen.topup.addmoney;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import network.HeaderUtil;

import org.json.JSONObject;

class AddmoneyRequest extends JsonObjectRequest {
    public final AddmoneyActivity activity;

    public AddmoneyRequest(AddmoneyActivity activity, String url, JSONObject payload,
                           Response.Listener<JSONObject> listener, AddmoneyResponseListener addmoneyResponseListener) {
        // AddmoneyResponseListener is passed as the Volley error listener.
        super(1, url, payload, listener, addmoneyResponseListener);
        this.activity = activity;
    }

    // Request headers carrying the bearer token
    @Override
    public Map getHeaders() throws AuthFailureError {
        HashMap headers = new HashMap();
        StringBuilder authHeader = new StringBuilder();
        authHeader.append("Bearer ");
        // activity.prefs is read when Volley asks for headers, so it must be set before the
        // request is queued.
        HeaderUtil.putToken(activity.prefs, authHeader, headers, "Authorization");
        return headers;
    }
}
