/*
 * Handles three kinds of taps, chosen by the mode passed in: mode 0 closes a
 * ChangePasswordActivity, mode 1 validates its two PIN fields and posts the new PIN with Volley,
 * and any other mode sends a ShowActivity on to MainActivity. The host is held as a plain
 * AppCompatActivity and cast per mode, so the mode must match the activity type or the cast throws
 * ClassCastException. ChangePasswordResponseListener handles the server reply.
 */
package com.zalvafen.topup.auth;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.zalvafen.topup.MainActivity;
import com.zalvafen.topup.extras.Helper;

import network.RequestQueues;
import input.InputUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;
    public final int mode;

    public ChangePasswordClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppCompatActivity base = activity;
        switch (mode) {
            case 0:
                ((ChangePasswordActivity) base).finish();
                return;
            case 1:
                ChangePasswordActivity activity = (ChangePasswordActivity) base;
                String newPin = InputUtils.textOf(activity.newPasswordField);
                String confirmPin = InputUtils.textOf(activity.confirmPasswordField);
                // Only the length is checked, so "12345" is rejected while any string of 6 or more
                // characters, such as "1234567", passes.
                if (newPin.length() < 6) {
                    activity.newPasswordField.setError("Enter 6 digit PIN");
                    activity.newPasswordField.requestFocus();
                } else if (!confirmPin.equalsIgnoreCase(newPin)) {
                    // Reached when the confirmation differs from the new PIN, and the comparison
                    // ignores case, so entries that differ only in letter case still pass.
                    activity.confirmPasswordField.setError("Confirm pin not matched");
                    activity.confirmPasswordField.requestFocus();
                } else {
                    // This loading dialog is dismissed by ChangePasswordResponseListener on a
                    // network error or an unparsable reply.
                    activity.loading.show();
                    Helper.hideKeyboard(activity);
                    JSONObject params = new JSONObject();
                    try {
                        params.put("service_code", 6484);
                        params.put("phone", activity.number);
                        params.put("password", newPin);
                    } catch (JSONException e) {
                        // A failed put becomes an unchecked exception, which ends the handler
                        // before any request is queued.
                        throw new RuntimeException(e);
                    }

                    com.android.volley.RequestQueue pool = RequestQueues.getInstance(activity);
                    // The target URL is read from the activity's storedPassword field, and two
                    // separate ChangePasswordResponseListener instances serve as the success and
                    // error callbacks.
                    JsonObjectRequest requestGetProduct = new JsonObjectRequest(Request.Method.POST, activity.storedPassword, params, new ChangePasswordResponseListener(activity), new ChangePasswordResponseListener(activity));
                    pool.add(requestGetProduct);

                }
                return;
            default:
                // Any mode other than 0 or 1 assumes the host is a ShowActivity and replaces it
                // with MainActivity.
                ShowActivity activity2 = (ShowActivity) base;
                activity2.getClass();
                Intent intent = new Intent(activity2, MainActivity.class);
                activity2.startActivity(intent);
                activity2.finish();
        }
    }
}
