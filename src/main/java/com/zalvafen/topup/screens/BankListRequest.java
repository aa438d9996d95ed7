/*
 * An authorized GET for BankTransfer's bank list; its Authorization header is built from the
 * screen's preferences each time Volley asks for headers.
 */
package com.zalvafen.topup.screens;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import helper.HeaderHelper;

class BankListRequest extends JsonObjectRequest {
    public final BankTransfer transfer;

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> params = new HashMap<>();
        StringBuilder pBuilder = new StringBuilder("Bearer ");
        HeaderHelper.addHeader(transfer.preferences, pBuilder, params, "Authorization");
        return params;
    }

    public BankListRequest(BankTransfer bankTransfer, String url, Response.Listener<JSONObject> responseListener, BankTransferListener errorListener) {
        // Method 0 is Request.Method.GET, and the null body means nothing is sent.
        super(0, url, null, responseListener, errorListener);
        this.transfer = bankTransfer;
    }
}
