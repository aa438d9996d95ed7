/*
 * Receives the bank add-money form's JSON replies, with the mode separating rate loading from the
 * submit outcome. Rate loading reuses AddmoneyResponseListener.fillCurrencies, stores the returned
 * currency code and recomputes the amounts. The submit outcome reads message and status from the
 * reply. A failed rate load only toasts, while other errors close the dialog and go to
 * ActivityErrorHandler.
 */
package com.zalvafen.topup.addmoney;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvafen.topup.screens.ActivityErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies of the bank add-money form by mode: 1 fills the currency list and rates of the converter
 * and 2 reports their failure; any other mode handles the result and errors of the add-money
 * request.
 */
public final class BankGatewayResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final int mode;
    public final BankGatewayActivity activity;

    public BankGatewayResponseListener(BankGatewayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        BankGatewayActivity activity = this.activity;
        switch (mode) {
            case 1: {
                try {
                    // The returned code replaces selectedCurrencyCode, so a form opened without a
                    // currency holds BDT from here on.
                    activity.selectedCurrencyCode = AddmoneyResponseListener.fillCurrencies(response, activity.currencies,
                            activity.exchangeRates, activity.currencyAdapter, activity.fromSpinner, activity.selectedCurrencyCode);
                    // Recomputed after the table changes, so the shown amounts use the new rates.
                    activity.updateAmounts();
                } catch (JSONException e) {
                    Log.e("Error", "Error parsing response: " + e.getMessage());
                }
                return;
            }
            default: {
                activity.loadingDialog.dismiss();
                try {
                    // message is read first, so a reply without it ends in the toast even when
                    // status is present.
                    String message = response.getString("message");
                    if (response.getBoolean("status")) {
                        activity.pinInput.setText("");
                        activity.responseMsg.show();
                        // Two decimals in the default locale, e.g. a totalAmount of 1250.5 shows
                        // as "1250.50৳".
                        activity.responseMsg.setTitleAndMessage(message, String.format("%.2f৳", activity.totalAmount));
                        activity.responseMsg.bindDismiss();
                    } else {
                        activity.pinInput.setError(message);
                        activity.pinInput.requestFocus();
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BankGatewayActivity activity = this.activity;
        // A failed rate load only toasts and leaves the loading dialog as it is.
        if (mode == 2) {
            Toast.makeText(activity, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.loadingDialog.dismiss();
        new ActivityErrorHandler(activity, activity.loadingDialog, activity.responseMsg).onErrorResponse(error);
    }
}
