package com.zalvafen.topup.auth;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of PInActivity.submitPin. Loading closes in every case. A right PIN opens the main screen
 * on unlock, or the intro video screen after a fresh login; a wrong one marks the PIN field.
 */
public final class PinActivityHolder implements Response.Listener<JSONObject> {
    public final PInActivity activity;

    public PinActivityHolder(PInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response.optBoolean("status", false)) {
            if (activity.unlock) {
                new Handler().postDelayed(new PinNavigationRunnable(this, 1), 100);
                new Handler().postDelayed(new PinNavigationRunnable(this, 0), 300);
            } else {
                activity.loading.dismiss();
                activity.startActivity(new Intent(activity, ShowActivity.class));
                activity.finish();
            }
        } else {
            new Handler().postDelayed(new PinNavigationRunnable(this, 1), 100);
            String message = response.optString("message", "Wrong PIN");
            activity.pinField.setError(message);
            activity.pinField.requestFocus();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
