package com.zalvafen.topup.extras;

import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success listener of the drive offer purchase. A true status closes the loading and the purchase
 * dialog and toasts the server message; otherwise the message is set on the PIN field and toasted
 * as the loading closes.
 */
public final class DrivePurchaseSuccessListener implements Response.Listener<JSONObject> {
    public final DrivePurchase drivePurchase;
    public final EditText pinEt;

    public DrivePurchaseSuccessListener(DrivePurchase drivePurchase, EditText pinEt) {
        this.drivePurchase = drivePurchase;
        this.pinEt = pinEt;
    }

    @Override
    public final void onResponse(JSONObject response) {
        DrivePurchase purchase = drivePurchase;
        try {
            String message = response.getString("message");
            if (response.getBoolean("status")) {
                purchase.loading.dismiss();
                purchase.dismiss();
                new Handler().postDelayed(new DrivePurchaseToastRunnable(purchase, message, 1), 100);
            } else {
                pinEt.setError(message);
                pinEt.requestFocus();
                new Handler().postDelayed(new DrivePurchaseToastRunnable(purchase, message, 0), 100);
            }
        } catch (JSONException e) {
            Log.e("@@@", "Error1: " + e.getMessage());
            new Handler().postDelayed(new DrivePurchaseToastRunnable(purchase, "Something went wrong", 0), 100);
        }
    }
}
