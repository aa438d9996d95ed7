/*
 * Click handler for the OTP verify screen. kind 0 closes the screen, and any other kind sends the
 * held code and phone number to the server. The send is a Volley POST with a JSON body, and the
 * loader is shown first. A response goes to OtpResponseListener and an error to
 * CurrencyResponseListener; both are built with this activity and kind 3.
 */
package com.zalvafen.topup.auth;

import android.view.View;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.zalvafen.topup.extras.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtpSubmitListener implements View.OnClickListener{
    public final int kind;
    public final VerifyActivity activity;

    public OtpSubmitListener(VerifyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                int defaultIndex = VerifyActivity.defaultIndex;
                activity.finish();
                break;
            }
            default: {
                // Nothing is sent while the activity holds no code. The user gets a toast asking
                // for the 4-digit OTP instead.
                if (activity.code != null) {
                    Helper.hideKeyboard(activity);
                    activity.loader.show();
                    String code = activity.code;
                    String phone = activity.number;
                    JSONObject jsonBody = new JSONObject();
                    // put with literal keys and string values has nothing to reject here. Any
                    // JSONException is rethrown unchecked rather than handled.
                    try {
                        jsonBody.put("phone", phone);
                        jsonBody.put("otp", code);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // Method 1 is POST in Volley. The URL comes from the activity's phone field,
                    // and the body is {"phone": number, "otp": code}.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            1,
                            activity.phone,
                            jsonBody,
                            new OtpResponseListener(activity, phone, 3),
                            new CurrencyResponseListener(activity, 3)
                    );
                    // Each click builds a new request queue and adds the request to it.
                    Volley.newRequestQueue(activity).add(jsonObjectRequest);
                } else {
                    Toast.makeText(activity, "Enter 4 digit OTP", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
