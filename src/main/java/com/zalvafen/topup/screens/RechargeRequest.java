/*
 * Volley JSON request for a recharge. It sends the given body and attaches an Authorization header
 * built from the screen's stored token.
 */
package com.zalvafen.topup.screens;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;

import listeners.SuccessListener;
import headers.HeaderHelper;

class RechargeRequest extends JsonObjectRequest {
    public final Recharge recharge;
    public RechargeRequest(Recharge recharge,String url, JSONObject jsonObject, SuccessListener successListener, ActivityErrorHandler errorListener) {
        // In Volley, method code 1 is Request.Method.POST.
        super(1, url, jsonObject, successListener, errorListener);
        this.recharge = recharge;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        StringBuilder builder = new StringBuilder("Bearer ");
        HeaderHelper.appendTokenAndPut(recharge.preferenceManager, builder, headers, "Authorization");
        return headers;
    }
}
