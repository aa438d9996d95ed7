/*
 * Volley success and error listener for the PIN request made on PinInputActivity; both paths
 * dismiss the loading dialog first. A success body is checked for "message", then "errors", then
 * "profile_error", and only the first one present is handled. A message with data.token saves the
 * token, an is_phone flag and the phone number, then 500 ms later DeferredUiAction mode 3 opens
 * LoginActivity.
 */
package com.zalvafen.topup.auth;

import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PinVerifyResponseHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final PinInputActivity activity;

    public PinVerifyResponseHandler(PinInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loading.dismiss();
        // The error itself is not inspected; every failure shows the same message.
        Toast.makeText(activity, "There was a network or server problem.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject jsonResponse = (JSONObject) response;
        activity.loading.dismiss();
        try {
            // "message" takes priority, so a body that has both message and errors only shows the
            // message.
            if (jsonResponse.has("message")) {
                String serverMsg = jsonResponse.getString("message");
                Toast.makeText(activity.getApplicationContext(), serverMsg, Toast.LENGTH_LONG).show();

                // A message without data, or data without token, is only shown as a toast and the
                // user stays on this screen.
                if (jsonResponse.has("data")) {
                    JSONObject dataObj = jsonResponse.getJSONObject("data");

                    if (dataObj.has("token")) {
                        String token = dataObj.getString("token");

                        // Save token explicitly into SharedPreferences
                        activity.prefs.editor.putString("auth_token", token);
                        // The three keys written here are auth_token, is_phone and auth_phone.
                        // Each apply writes asynchronously, and every change is visible in memory
                        // at once.
                        activity.prefs.editor.apply();

                        // Mark as phone type login session
                        activity.prefs.editor.putBoolean("is_phone", true);
                        activity.prefs.editor.apply();

                        // Store phone number
                        activity.prefs.editor.putString("auth_phone", activity.phone);
                        activity.prefs.editor.apply();

                        // Mode 3 starts LoginActivity and finishes this screen.
                        new Handler().postDelayed(
                                new DeferredUiAction(3, activity),
                                500
                        );
                    }
                }

            } else if (jsonResponse.has("errors")) {
                JSONObject errorsObj = jsonResponse.getJSONObject("errors");
                // Each key maps to an array of strings, and every string gets its own toast. For
                // example, {"phone":["taken","invalid"]} shows two toasts. A value that is not an
                // array throws and goes to the catch below.
                Iterator<String> keys = errorsObj.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray errorArray = errorsObj.getJSONArray(key);
                    for (int i = 0; i < errorArray.length(); i++) {
                        Toast.makeText(activity, errorArray.getString(i), Toast.LENGTH_SHORT).show();
                    }
                }

            } else if (jsonResponse.has("profile_error")) {
                Toast.makeText(activity, jsonResponse.getString("profile_error"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // Any key of the wrong type ends up here. Preferences already written before the
            // failure stay written.
            Toast.makeText(activity, "There was a problem processing the response.", Toast.LENGTH_SHORT).show();
        }
    }
}
