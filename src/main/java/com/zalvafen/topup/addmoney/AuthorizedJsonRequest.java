/*
 * A Volley JSON POST request for BankGatewayActivity that adds the activity's saved auth token as
 * a bearer Authorization header. One listener class handles both the success and the error
 * callbacks.
 */
package com.zalvafen.topup.addmoney;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class AuthorizedJsonRequest extends JsonObjectRequest {
    public final BankGatewayActivity act;

    public AuthorizedJsonRequest(BankGatewayActivity activity, String url, JSONObject jsonObject, BankGatewayResponseListener successListener, BankGatewayResponseListener errorListener) {
        // Method code 1 is Volley's Request.Method.POST, and jsonObject becomes the request body.
        super(1, url, jsonObject, successListener, errorListener);
        this.act = activity;
    }

    // Sends the saved token as a bearer token
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String,String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + act.prefManager.getAuthToken());
        return headers;
    }
}
