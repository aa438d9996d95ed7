/*
 * Carries a message string to a later run on a screen chosen by mode. Mode 0 passes the message to
 * RegisterActivity.verifyPhone together with the activity's country code, its phone field and the
 * key "phone". Any other mode shows the message as a short toast on a VerifyActivity.
 */
package com.zalvafen.topup.auth;

import android.widget.Toast;

import org.json.JSONException;

public final class MessageRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final String message;

    public MessageRunnable(Object target, String message, int mode) {
        this.mode = mode;
        this.target = target;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                RegisterTarget registerTarget = (RegisterTarget) target;
                // verifyPhone can throw JSONException. It is caught and only printed, so such a
                // failure gives the user no visible message.
                try {
                    RegisterActivity registerActivity = registerTarget.activity;
                    RegisterActivity.verifyPhone(
                            registerActivity,
                            message,
                            registerActivity.countryCode,
                            registerActivity.phoneField,
                            "phone"
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                Toast.makeText((VerifyActivity) target, message, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
