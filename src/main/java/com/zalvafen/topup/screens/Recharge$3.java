package com.zalvafen.topup.screens;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import http.GatewayRequest;
import listeners.SuccessListener;

/**
 * The recharge POST, sent with the bearer token stored on the recharge screen.
 */
class Recharge$3 extends GatewayRequest {
    public final Recharge recharge;

    public Recharge$3(Recharge recharge, String url, JSONObject body, SuccessListener listener, ActivityErrorHandler errorListener) {
        super(Request.Method.POST, url, body, listener, errorListener);
        this.recharge = recharge;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + recharge.preferenceManager.getAuthToken());
        return headers;
    }
}
