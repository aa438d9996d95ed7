/*
 * Volley GET request with no body that loads the profile shown in the purchase dialog. It sends
 * the stored auth token as a bearer Authorization header, read from the dialog's preferences when
 * Volley asks for headers.
 */
package com.zalvafen.topup.extras;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class DrivePurchase$3 extends JsonObjectRequest {
    public final DrivePurchase drivePurchase;

    public DrivePurchase$3(DrivePurchase drivePurchase, String url, Response.Listener<JSONObject> listener, DrivePurchaseErrorListener errorListener) {
        // Method 0 is GET in Volley, and the null body means no JSON is sent.
        super(0, url, null, listener, errorListener);
        this.drivePurchase = drivePurchase;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> header = new HashMap<>();
        StringBuilder headerBuilder = new StringBuilder();
        headerBuilder.append("Bearer ");
        header.put("Authorization", headerBuilder.append(drivePurchase.prefs.getAuthToken()).toString());
        return header;
    }
}
