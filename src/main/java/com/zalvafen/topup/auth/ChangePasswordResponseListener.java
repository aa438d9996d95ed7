/*
 * Receives the Volley result of the change-PIN POST built by ChangePasswordClickListener, acting
 * as both its success and its error callback. On success it shows the server message, clears both
 * PIN fields and restarts at LoginActivity in a fresh task. A reply with a false status only shows
 * the errors text, and a network failure dismisses the dialog and shows a generic message.
 */
package com.zalvafen.topup.auth;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final ChangePasswordActivity activity;

    public ChangePasswordResponseListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError networkError) {
        ChangePasswordActivity activity = this.activity;
        activity.loading.dismiss();
        Log.e("@@@", "Error2: " + networkError.toString());
        Toast.makeText(activity, "Network error. Please try again.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(JSONObject obj) {
        JSONObject jSONObject = (JSONObject) obj;
        ChangePasswordActivity activity = this.activity;
        activity.getClass();
        try {
            // Queued before the status check, so DeferredUiAction mode 2 runs 1800 ms later
            // whether the reply reports success, failure or a parse error.
            new Handler().postDelayed(new DeferredUiAction(2, activity), 1800);
            if (jSONObject.getBoolean("status")) {
                String string = jSONObject.getString("message");
                Toast.makeText(activity.getApplicationContext(), string, Toast.LENGTH_LONG).show();
                activity.newPasswordField.setText("");
                activity.confirmPasswordField.setText("");
                Intent intent = new Intent(activity, LoginActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes the activities already in the task, so
                // Back from the login screen cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity, jSONObject.getString("errors"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException unused) {
            // A missing or mistyped key such as "status", "message" or "errors" lands here, and
            // the handler only dismisses the loading dialog without telling the user.
            activity.loading.dismiss();
        }
    }
}
