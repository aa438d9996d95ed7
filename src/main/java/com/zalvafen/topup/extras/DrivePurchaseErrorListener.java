/*
 * Volley error handler for the purchase dialog's two requests. kind 0 serves the profile GET and
 * only toasts the error's message. Any other kind serves the purchase POST: it dismisses the
 * loading dialog, logs the error and shows a generic retry toast.
 */
package com.zalvafen.topup.extras;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DrivePurchaseErrorListener implements Response.ErrorListener {
    public final int kind;
    public final DrivePurchase drivePurchase;

    public DrivePurchaseErrorListener(DrivePurchase drivePurchase, int kind) {
        this.kind = kind;
        this.drivePurchase = drivePurchase;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        DrivePurchase purchase = drivePurchase;
        switch (kind) {
            case 0: {
                int defaultCode = DrivePurchase.DEFAULT_CODE;
                Toast.makeText(purchase.getContext(), "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }

            default: {
                // The purchase click showed the loader before sending, and the loader cannot be
                // cancelled. This dismiss is what takes it down after a failed purchase.
                purchase.loading.dismiss();
                Log.e("@@@", "Error2: " + error.toString());
                Toast.makeText(purchase.getContext(), "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
