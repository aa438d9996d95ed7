package com.zalvafen.topup.screens;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import http.GatewayRequest;

/**
 * The bill payment POST, sent with the bearer token stored on the bill screen.
 */
class PayBill$2 extends GatewayRequest {
    public final PayBill bill;

    public PayBill$2(PayBill bill, String url, JSONObject body, Response.Listener listener, PayBillErrorListener errorListener) {
        super(Request.Method.POST, url, body, listener, errorListener);
        this.bill = bill;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + bill.preferences.getAuthToken());
        return headers;
    }
}
