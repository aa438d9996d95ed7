/*
 * Delayed action for ForgotActivity with two modes: mode 0 posts the phone number to the
 * activity's sendUrl, and any other mode skips the request and opens VerifyActivity with the
 * number.
 */
package com.zalvafen.topup.auth;

import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import network.RequestQueues;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendOtpTask implements Runnable {
    public final String phone;
    public final int mode;
    public final ForgotActivity activity;

    public SendOtpTask(ForgotActivity activity, String str, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.phone = str;
    }

    @Override
    public final void run() {
        String phone = this.phone;
        ForgotActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.getClass();
                JSONObject params = new JSONObject();
                try {
                    params.put("phone", phone);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                com.android.volley.RequestQueue pool = RequestQueues.getInstance(activity);
                // Success goes to OtpResponseListener mode 0 with the phone as extra, and errors
                // go to CurrencyResponseListener mode 1, which dismisses the loading dialog.
                OtpResponseListener otpRes = new OtpResponseListener(activity, phone,0);
                CurrencyResponseListener currencyRes = new CurrencyResponseListener(activity,1);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,activity.sendUrl,params, otpRes, currencyRes);
                pool.add(request);
                return;
            default:
                // This mode is posted by OtpResponseListener when the server reports the number as
                // already used, so verification continues for that number without a new request
                // here.
                activity.getClass();
                activity.startActivity(new Intent(activity, VerifyActivity.class).putExtra("number", phone));
                activity.phoneInput.setText("");

        }
    }
}
