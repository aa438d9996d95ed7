/*
 * Volley POST request for a drive purchase that sends the stored auth token as a bearer
 * Authorization header. It keeps the owning dialog so the token is read from that dialog's
 * preferences when Volley asks for headers, not when the request is built.
 */
package com.zalvafen.topup.extras;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DrivePurchase$1 extends JsonObjectRequest {
    public final DrivePurchase drivePurchase;

    public DrivePurchase$1(DrivePurchase drivePurchase, String url, JSONObject jsonRequest, Response.Listener<JSONObject> responseListener, DrivePurchaseErrorListener listener) {
        super(1, url, jsonRequest, responseListener, listener);
        this.drivePurchase = drivePurchase;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> header = new HashMap<>();
        StringBuilder headerBuilder = new StringBuilder();
        headerBuilder.append("Bearer ");
        // Only the Authorization header is returned: a stored token abc gives "Bearer abc".
        header.put("Authorization", headerBuilder.append(drivePurchase.prefs.getAuthToken()).toString());
        return header;
    }
}
