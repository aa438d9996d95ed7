/*
 * An authorized GET for AddBalanceActivity's gateway list; its Authorization header is built from
 * the activity's preferences.
 */
package com.zalvafen.topup.screens;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import helper.HeaderHelper;

class GatewayListRequest extends JsonObjectRequest {
    public final AddBalanceActivity activity;

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> params = new HashMap<>();
        StringBuilder tBuilder = new StringBuilder("Bearer ");
        // HeaderHelper gets the "Bearer " prefix builder and fills the "Authorization" entry.
        HeaderHelper.addHeader(activity.preferences, tBuilder, params, "Authorization");
        return params;
    }

    public GatewayListRequest(AddBalanceActivity activity, String url, Response.Listener<JSONObject> responseListener, AddBalanceCallback errorListener) {
        // Method 0 is GET with no body, and failures go to the AddBalanceCallback passed in.
        super(0, url, null, responseListener, errorListener);
        this.activity = activity;
    }
}
