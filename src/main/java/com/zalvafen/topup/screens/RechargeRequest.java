package com.zalvafen.topup.screens;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import callbacks.SuccessListener;
import headers.HeaderHelper;

/**
 * Request bound to the recharge screen so the auth header can read its stored preferences.
 */
class RechargeRequest extends x0.f {
    public final Recharge recharge;
    public RechargeRequest(Recharge recharge,String url, JSONObject jsonObject, SuccessListener successListener, ActivityErrorHandler errorListener) {
        super(1, url, jsonObject, successListener, errorListener);
        this.recharge = recharge;
    }

    @Override
    public final Map<String, String> h() {
        Map<String, String> headers = new HashMap<>();
        StringBuilder builder = new StringBuilder("Bearer ");
        HeaderHelper.appendTokenAndPut(recharge.preferenceManager, builder, headers, "Authorization");
        return headers;
    }
}
