/*
 * Handles the bank add-money form's buttons, with the mode fixed when the listener is built.
 * Submit checks the converted amount, the sender account, an attached receipt and the PIN, then
 * posts the activity's computed amount, bonus and total with the receipt as base64 through
 * AuthorizedJsonRequest. The result goes to BankGatewayResponseListener in mode 3 and the error in
 * mode 4; both fall to that class's default branches, which close the loading dialog shown here.
 * The picker only launches the camera or gallery, and documentBase64 must be set from that result
 * before submit is accepted.
 */
package com.zalvafen.topup.addmoney;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.extras.Helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bank add-money form buttons by mode: 0 checks the form and sends the request, 1 tells where
 * promo codes come from, 3 and 4 copy the account number and holder name, and any other mode picks
 * the payment receipt image (camera 101 or gallery 102, read in onActivityResult).
 */
public final class BankGatewayClickListener implements View.OnClickListener {
    public final int mode;
    public final BankGatewayActivity activity;

    public BankGatewayClickListener(BankGatewayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BankGatewayActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Trimmed, so an entry of only spaces counts as empty.
                String accountNumber = activity.accountNumberInput.getText().toString().trim();
                String pin = activity.pinInput.getText().toString().trim();
                // Checks run in order and only the first failure is reported.
                if (activity.convertedAmount <= 0) {
                    Toast.makeText(activity, "Enter the amount to add", Toast.LENGTH_SHORT).show();
                } else if (accountNumber.isEmpty()) {
                    activity.accountNumberInput.setError("Required...");
                    activity.accountNumberInput.requestFocus();
                } else if (activity.documentBase64 == null) {
                    Toast.makeText(activity, "Upload the payment document", Toast.LENGTH_SHORT).show();
                } else if (pin.length() != 6) {
                    activity.pinInput.setError("6 digits pin");
                    activity.pinInput.requestFocus();
                } else {
                    Helper.hideKeyboard(activity);
                    // Stays up until BankGatewayResponseListener dismisses it on either a reply or
                    // an error.
                    activity.loadingDialog.show();
                    JSONObject body = new JSONObject();
                    try {
                        body.put("gateway_id", activity.gatewayId);
                        body.put("account_number", accountNumber);
                        // Holds the code returned by fillCurrencies once rates have loaded, BDT
                        // when the form was opened without one.
                        body.put("currency", activity.selectedCurrencyCode);
                        body.put("send_amount", activity.sendInput.getText().toString().trim());
                        // amount, bonus and total are sent as computed numbers, while send_amount
                        // is the raw typed text.
                        body.put("amount", activity.convertedAmount);
                        body.put("bonus", activity.convertedBonus);
                        body.put("total", activity.totalAmount);
                        body.put("promo_code", activity.promoView.getText().toString().trim());
                        body.put("document", activity.documentBase64);
                        body.put("pin", pin);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    AuthorizedJsonRequest request = new AuthorizedJsonRequest(activity, activity.addMoneyUrl, body,
                            new BankGatewayResponseListener(activity, 3), new BankGatewayResponseListener(activity, 4));
                    request.setShouldCache(false);
                    // 20000 ms initial timeout, twice that of the other add-money form, with
                    // Volley's default retries and backoff.
                    request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    RequestQueue queue = Volley.newRequestQueue(activity);
                    queue.add(request);
                }
                return;
            }
            case 1:
                // Changes no field; the promo code arrives with the intent extras from the bank
                // account list.
                Toast.makeText(activity, "Pick an offer in Offers to use its promo code", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                Helper.copyToClipboard(activity, activity.accountNumber);
                return;
            case 4:
                Helper.copyToClipboard(activity, activity.holderName);
                return;
            default:
                // Mode 2 and any other unlisted mode land here.
                new AlertDialog.Builder(activity)
                        .setTitle("Choose an option")
                        .setItems(new String[]{"Take Photo", "Choose from Gallery"}, (dialog, which) -> {
                            // which is the tapped item's index: 0 is "Take Photo", 1 is "Choose
                            // from Gallery".
                            if (which == 0) {
                                // onActivityResult tells camera from gallery by these request
                                // codes, 101 and 102.
                                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 101);
                            } else {
                                activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 102);
                            }
                        })
                        .show();
                return;
        }
    }
}
