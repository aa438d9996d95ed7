package com.zalvafen.topup.auth;

import android.os.Handler;

import com.android.volley.Response;
import com.zalvafen.topup.R;

import org.json.JSONObject;

/**
 * Reply of the login screen's contact request. It wires the WhatsApp button to the number the
 * server gives and closes loading shortly after.
 */
public final class LoginTarget implements Response.Listener<JSONObject> {
    public final LoginActivity activity;

    public LoginTarget(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        String whatsapp = response.optString("whatsapp", "");
        activity.findViewById(R.id.whatsappLay).setOnClickListener(new PasswordToggleOrWhatsappClickListener(this, whatsapp, 0));
        new Handler().postDelayed(new DeferredUiAction(0, this), 100);
    }
}
