/*
 * Handles the purchase dialog's buttons: kind 0 is confirm, and any other kind closes the dialog.
 * Confirm checks the number and PIN, shows the loading dialog and posts the purchase to the
 * dialog's purchaseValue URL with a bearer token. DrivePurchaseSuccessListener receives the dialog
 * and its PIN box. DrivePurchaseErrorListener with kind 1 handles failures and hides the loader.
 */
package com.zalvafen.topup.extras;

import android.view.View;
import android.widget.EditText;

import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public final class DrivePurchaseClickListener implements View.OnClickListener {
    public final int kind;
    public final DrivePurchase drivePurchase;

    public DrivePurchaseClickListener(DrivePurchase drivePurchase, int kind) {
        this.kind = kind;
        this.drivePurchase = drivePurchase;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                DrivePurchase purchase = drivePurchase;
                String number = purchase.numberEt.getText().toString();
                String pin = purchase.pinEt.getText().toString();

                // The number must be exactly 11 characters and the PIN exactly 6. Only the first
                // failing field gets an error and focus, so a 10-character number is flagged even
                // when the PIN is also wrong.
                if (number.length() != 11) {
                    purchase.numberEt.setError("অফার এর নাম্বার দিন");
                    purchase.numberEt.requestFocus();
                } else if (pin.length() != 6) {
                    purchase.pinEt.setError("৬ ডিজিট এর পিন দিন");
                    purchase.pinEt.requestFocus();
                } else {
                    // The loader is not cancelable. On failure, DrivePurchaseErrorListener kind 1
                    // dismisses it.
                    purchase.loading.show();
                    int packageId = purchase.offer.id;
                    double amount = purchase.offer.amount;
                    EditText target = purchase.pinEt;
                    // The body carries the offer's id and price along with the typed number and
                    // PIN.
                    JSONObject jsonBody = new JSONObject();
                    // put throws JSONException if the offer amount is NaN or infinite, and the
                    // exception is rethrown unchecked.
                    try {
                        jsonBody.put("package_id", packageId);
                        jsonBody.put("number", number);
                        jsonBody.put("amount", amount);
                        jsonBody.put("pin", pin);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    DrivePurchase$1 jsonObjectRequest = new DrivePurchase$1(
                            purchase,
                            purchase.purchaseValue,
                            jsonBody,
                            new DrivePurchaseSuccessListener(
                                    purchase, target
                            ),
                            new DrivePurchaseErrorListener(purchase, 1));
                    // Each confirm builds a new request queue for the purchase.
                    Volley.newRequestQueue(purchase.getContext()).add(jsonObjectRequest);
                }
                break;
            }

            default: {
                int defaultCode = DrivePurchase.DEFAULT_CODE;
                drivePurchase.dismiss();
                break;
            }
        }
    }
}
