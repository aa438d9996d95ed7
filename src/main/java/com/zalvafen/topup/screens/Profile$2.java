package com.zalvafen.topup.screens;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import http.GatewayRequest;

/**
 * A GET of the profile screen sent with the stored bearer token: the logout (ProfileDelayedRunnable
 * mode 0) and the load of the profile form.
 */
class Profile$2 extends GatewayRequest {
    public final Profile profile;

    public Profile$2(Profile profile, String url, ProfileResponseListener listener, ProfileResponseListener errorListener) {
        super(Request.Method.GET, url, null, listener, errorListener);
        this.profile = profile;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + profile.preferences.getAuthToken());
        return headers;
    }
}
