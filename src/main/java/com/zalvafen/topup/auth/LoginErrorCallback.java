/*
 * Volley error listener for the login screen. Mode 0 only reports the error message. Every other
 * mode first dismisses the loading dialog, logs the full error and shows a generic retry message.
 */
package com.zalvafen.topup.auth;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LoginErrorCallback implements Response.ErrorListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginErrorCallback(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 0:
                {
                    // The 0 is the value of Toast.LENGTH_SHORT. This branch does not dismiss the
                    // loading dialog, so any dialog that is showing stays up.
                    Toast.makeText(activity, "Network error: " + error.getMessage(), 0).show();
                    Log.e("@@@", "Network error: " + error.getMessage());
                }
                break;

            default:
                activity.loading.dismiss();
                {
                    Log.e("@@@", "LoginJson Error: " + error.toString());
                    Toast.makeText(activity, "Network error. Please try again.", 0).show();
                }
                break;
        }
    }
}
