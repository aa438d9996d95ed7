/*
 * A GET request for PromoFragment. It sends no body, and its only header is "Authorization: Bearer
 * " plus the token from the fragment's SharedPreferenceManager. PromoFragmentCallback receives the
 * response, and the error listener is passed in.
 */
package com.zalvafen.topup.fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;

class PromoRequest extends JsonObjectRequest {
    public final PromoFragment fragment;

    public PromoRequest(PromoFragment promoFragment, String url, PromoFragmentCallback listener, Response.ErrorListener errorListener) {
        // Method 0 is Volley's GET, and the null argument means no JSON body is sent.
        super(0, url, null, listener, errorListener);
        this.fragment = promoFragment;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();

        StringBuilder append = new StringBuilder();
        append.append("Bearer ");
        headers.put("Authorization", append.append(fragment.sharedPreferenceManager.getAuthToken()).toString());
        return headers;
    }
}
