/*
 * An authorized POST used by BankTransfer: it sends a JSON body and builds its Authorization
 * header from the screen's preferences.
 */
package com.zalvafen.topup.screens;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import helper.HeaderHelper;

class BankTransferRequest extends JsonObjectRequest {
    public final BankTransfer transfer;

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> params = new HashMap<>();
        StringBuilder tBuilder = new StringBuilder("Bearer ");
        // HeaderHelper gets the "Bearer " prefix builder and the map it fills under the
        // "Authorization" key.
        HeaderHelper.addHeader(transfer.preferences, tBuilder, params, "Authorization");
        return params;
    }

    public BankTransferRequest(BankTransfer bankTransfer, String url, JSONObject jsonObject, Response.Listener<JSONObject> responseListener, BankTransferListener errorListener) {
        // Method 1 is Request.Method.POST, and jsonObject becomes the request body.
        super(1, url, jsonObject, responseListener, errorListener);
        this.transfer = bankTransfer;
    }
}
