/*
 * Handles the add-money form's buttons, with the mode fixed when the listener is built deciding
 * the action. On submit, the typed fields are trimmed and checked, then gathered with the
 * activity's gateway id and currency into a JSON body and posted through AddmoneyRequest. Both the
 * result and the error go to an AddmoneyResponseListener in mode 1, which closes the loader this
 * method shows. The activity's fields are read at click time, so the views must be bound before
 * any button is pressed.
 */
package com.zalvafen.topup.addmoney;

import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.extras.Helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add-money form buttons by mode: 0 checks the form and sends the request, 1 closes, and any other
 * mode copies the gateway's number.
 */
public final class AddmoneyClickListener implements View.OnClickListener {
    /**
     * Set once per instance; every value other than 0 and 1 falls through to the copy action.
     */
    public final int mode;
    public final AddmoneyActivity activity;

    public AddmoneyClickListener(AddmoneyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddmoneyActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Each field is trimmed, so an entry of only spaces counts as empty.
                String amount = activity.amountEdit.getText().toString().trim();
                String senderNumber = activity.senderNumberEdit.getText().toString().trim();
                String trxId = activity.trxIdEdit.getText().toString().trim();
                String pin = activity.pinEdit.getText().toString().trim();
                // Checks run in order and only the first failure is reported.
                if (amount.isEmpty()) {
                    activity.amountEdit.setError("Required...");
                    activity.amountEdit.requestFocus();
                } else if (senderNumber.isEmpty()) {
                    activity.senderNumberEdit.setError("Required...");
                    activity.senderNumberEdit.requestFocus();
                } else if (trxId.isEmpty()) {
                    activity.trxIdEdit.setError("Required...");
                    activity.trxIdEdit.requestFocus();
                } else if (pin.length() != 6) {
                    activity.pinEdit.setError("6 digits pin");
                    activity.pinEdit.requestFocus();
                } else {
                    Helper.hideKeyboard(activity);
                    // Stays up until AddmoneyResponseListener in mode 1 dismisses it, on either a
                    // reply or an error.
                    activity.loader.show();
                    JSONObject body = new JSONObject();
                    // JSONObject.put throws JSONException only for a null key or a non-finite
                    // number; the keys here are literals, and any such failure is rethrown
                    // unchecked rather than sending a partial body.
                    try {
                        body.put("gateway_id", activity.id);
                        body.put("amount", amount);
                        body.put("sender_number", senderNumber);
                        body.put("trx_id", trxId);
                        body.put("currency", activity.selectedCurrency);
                        // send_amount and received_amount are taken from the converter fields as
                        // typed and are not checked above.
                        body.put("send_amount", activity.sendEdit.getText().toString().trim());
                        body.put("received_amount", activity.receivedEdit.getText().toString().trim());
                        body.put("pin", pin);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    AddmoneyRequest request = new AddmoneyRequest(activity, activity.bankRequestUrl, body,
                            new AddmoneyResponseListener(activity, 1), new AddmoneyResponseListener(activity, 1));
                    request.setShouldCache(false);
                    // 10000 ms initial timeout, with Volley's default retry count and backoff
                    // multiplier.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    RequestQueue queue = Volley.newRequestQueue(activity);
                    queue.add(request);
                }
                return;
            }
            case 1:
                activity.finish();
                return;
            default:
                // Copies the activity's number field, so this mode does not depend on what is
                // typed in the form.
                Helper.copyToClipboard(activity, activity.number);
                return;
        }
    }
}
