package com.zalvafen.topup.screens;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import http.GatewayRequest;

/**
 * The change-password POST of the profile screen, sent with the stored bearer token.
 */
class Profile$1 extends GatewayRequest {
    public final Profile profile;

    public Profile$1(Profile profile, String url, JSONObject body, ProfileResponseListener listener, ProfileResponseListener errorListener) {
        super(Request.Method.POST, url, body, listener, errorListener);
        this.profile = profile;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + profile.preferences.getAuthToken());
        return headers;
    }
}
