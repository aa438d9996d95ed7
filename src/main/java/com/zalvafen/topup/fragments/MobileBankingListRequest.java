/*
 * A GET request for SendFragment's mobile banking list. Its only header is "Authorization: Bearer
 * " plus the token from the fragment's SharedPreferenceManager, read when Volley builds the
 * headers. Failures go to SendErrorListener.
 */
package com.zalvafen.topup.fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;

class MobileBankingListRequest extends JsonObjectRequest {
    public final SendFragment fragment;

    public MobileBankingListRequest(SendFragment sendFragment, String url, Response.Listener listener, SendErrorListener sendErrorListener) {
        // Method 0 is Volley's GET, and the null argument means no JSON body is sent.
        super(0, url, null, listener, sendErrorListener);
        this.fragment = sendFragment;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();

        StringBuilder append = new StringBuilder();
        append.append("Bearer ");
        // This needs sharedPreferenceManager, which SendFragment sets in onViewCreated before
        // onResume queues the request.
        headers.put("Authorization", append.append(fragment.sharedPreferenceManager.getAuthToken()).toString());
        return headers;
    }
}
