/*
 * A GET request for ProfileFragment's profile. It sends no body, and its only header is
 * "Authorization: Bearer " plus the token from the fragment's SharedPreferenceManager.
 * ProfileResponseCallback instances receive the result and the error.
 */
package com.zalvafen.topup.fragments;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

class ProfileRequest extends JsonObjectRequest {
    public final ProfileFragment fragment;

    public ProfileRequest(ProfileFragment profileFragment, String url, ProfileResponseCallback listener, ProfileResponseCallback errorListener) {
        // Method 0 is Volley's GET, and the null argument means no JSON body is sent.
        super(0, url, null, listener, errorListener);
        this.fragment = profileFragment;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();

        StringBuilder append = new StringBuilder();
        append.append("Bearer ");
        // The token is read at send time; onViewCreated creates sharedPreferenceManager before it
        // queues the request.
        headers.put("Authorization", append.append(fragment.sharedPreferenceManager.getAuthToken()).toString());
        return headers;
    }
}
