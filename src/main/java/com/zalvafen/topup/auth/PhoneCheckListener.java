package com.zalvafen.topup.auth;

import android.widget.EditText;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of RegisterActivity.verifyPhone. A usable number clears the field's error and enables the
 * register button; otherwise the server's message marks the field and the button is disabled.
 */
public final class PhoneCheckListener implements Response.Listener<JSONObject> {
    public final RegisterActivity activity;
    public final EditText phoneField;

    public PhoneCheckListener(RegisterActivity activity, EditText phoneField) {
        this.activity = activity;
        this.phoneField = phoneField;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response.optBoolean("status", false)) {
            phoneField.setError(null);
            activity.registerButton.setEnabled(true);
        } else {
            phoneField.setError(response.optString("message", "This number cannot be used."));
            activity.registerButton.setEnabled(false);
        }
    }
}
