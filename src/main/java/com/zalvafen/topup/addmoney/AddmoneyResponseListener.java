package com.zalvafen.topup.addmoney;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvafen.topup.model.CurrencyItem;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies of the add-money form by mode: 0 (the one-argument constructor) fills the converter's
 * currencies and rates from the currency table, 1 handles the result and errors of the add-money request.
 */
public final class AddmoneyResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final int mode;
    public final AddmoneyActivity activity;

    public AddmoneyResponseListener(AddmoneyActivity activity) {
        this(activity, 0);
    }

    public AddmoneyResponseListener(AddmoneyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        AddmoneyActivity activity = this.activity;
        switch (mode) {
            case 0: {
                try {
                    // data.conversion_rates holds each currency's rate against data.base_code (USD
                    // when absent), the table the converter's USD cross rate reads.
                    JSONObject data = response.getJSONObject("data");
                    JSONObject conversionRates = data.getJSONObject("conversion_rates");
                    HashMap<String, Double> baseRates = new HashMap<>();
                    activity.currencies.clear();
                    Iterator<String> keys = conversionRates.keys();
                    while (keys.hasNext()) {
                        String code = keys.next();
                        double rate = conversionRates.getDouble(code);
                        baseRates.put(code, rate);
                        // The flag is looked up by the first two letters of the code, as on the
                        // dashboard.
                        activity.currencies.add(new CurrencyItem(code, rate,
                                "https://flagsapi.com/" + code.substring(0, 2) + "/shiny/32.png"));
                    }
                    activity.rates.clear();
                    activity.rates.put(data.optString("base_code", "USD"), baseRates);
                    activity.currencyAdapter.notifyDataSetChanged();
                    // The spinner starts on the currency the form was opened with, BDT when none.
                    String wanted = activity.selectedCurrencyCode == null || activity.selectedCurrencyCode.isEmpty()
                            ? "BDT" : activity.selectedCurrencyCode;
                    for (int i = 0; i < activity.currencies.size(); i++) {
                        if (activity.currencies.get(i).code.equals(wanted)) {
                            activity.fromSpinner.setSelection(i);
                            break;
                        }
                    }
                    if (activity.selectedCurrency == null) {
                        activity.selectedCurrency = wanted;
                    }
                    AddmoneyActivity.updateConvertedAmount(activity);
                } catch (JSONException e) {
                    Log.e("Error", "Error parsing response: " + e.getMessage());
                }
                return;
            }
            default: {
                activity.loader.dismiss();
                try {
                    String message = response.getString("message");
                    if (response.getBoolean("status")) {
                        activity.trxIdEdit.setText("");
                        activity.pinEdit.setText("");
                        activity.responseMsg.show();
                        activity.responseMsg.setTitleAndMessage(message, activity.amountEdit.getText().toString().trim() + "৳");
                        activity.responseMsg.bindDismiss();
                    } else {
                        activity.pinEdit.setError(message);
                        activity.pinEdit.requestFocus();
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
        AddmoneyActivity activity = this.activity;
        activity.loader.dismiss();
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            Toast.makeText(activity, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        String message = "An error occurred.";
        String session = "";
        try {
            JSONObject body = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            message = body.optString("message", "An error occurred.");
            if (body.has("errors")) {
                JSONObject errors = body.getJSONObject("errors");
                if (errors.has("session")) {
                    session = errors.getString("session");
                }
            }
        } catch (JSONException e) {
            Log.e("@@@", "" + e.getMessage());
        }
        // A 401 opens the session dialog, which leads back to login.
        if (response.statusCode == 401) {
            activity.responseMsg.show();
            activity.responseMsg.setTitleAndMessage(message, session);
            activity.responseMsg.bindDismissAndNavigate(activity, activity.loader);
            Toast.makeText(activity, session, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Error: " + message, Toast.LENGTH_SHORT).show();
        }
    }
}
