/*
 * Receives the JSON replies of the add-money form: one mode loads the currency converter and the
 * other handles the submit outcome. fillCurrencies is static and takes its targets as arguments,
 * so BankGatewayResponseListener reuses it for its own converter. For the submit outcome the reply
 * must carry a string message and a boolean status, and the status picks between a success dialog
 * and an error on the PIN field. Errors close the loader and are passed on to
 * ActivityErrorHandler.
 */
package com.zalvafen.topup.addmoney;

import android.util.Log;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvafen.topup.adapters.CurrencyAdapter;
import com.zalvafen.topup.model.CurrencyItem;
import com.zalvafen.topup.screens.ActivityErrorHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
                    // The spinner is moved to the opened currency inside fillCurrencies;
                    // selectedCurrency is only filled while still null, so a currency already
                    // chosen is kept.
                    String wanted = fillCurrencies(response, activity.currencies, activity.rates,
                            activity.currencyAdapter, activity.fromSpinner, activity.selectedCurrencyCode);
                    if (activity.selectedCurrency == null) {
                        activity.selectedCurrency = wanted;
                    }
                    // Runs after the table is loaded, so the converted amount uses the new rates.
                    AddmoneyActivity.updateConvertedAmount(activity);
                } catch (JSONException e) {
                    Log.e("Error", "Error parsing response: " + e.getMessage());
                }
                return;
            }
            default: {
                activity.loader.dismiss();
                try {
                    // message is read before status, so a reply missing either key ends in the
                    // JSONException toast.
                    String message = response.getString("message");
                    if (response.getBoolean("status")) {
                        // On success only the transaction id and PIN are cleared; amount keeps its
                        // text and is shown in the dialog.
                        activity.trxIdEdit.setText("");
                        activity.pinEdit.setText("");
                        activity.responseMsg.show();
                        // The second text is the trimmed amount with a taka sign, e.g. "500" shows
                        // as "500৳".
                        activity.responseMsg.setTitleAndMessage(message, activity.amountEdit.getText().toString().trim() + "৳");
                        activity.responseMsg.bindDismiss();
                    } else {
                        // A refused request shows the server's message on the PIN field, whatever
                        // the cause.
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

    /**
     * Reads the currency table (data.conversion_rates, each currency's rate against data.base_code,
     * USD when absent) into a converter's list and rates, and selects in its spinner the currency
     * the form was opened with, BDT when none. Returns the selected code. The flag is looked up by
     * the first two letters of the code, as on the dashboard.
     */
    @SuppressWarnings("unchecked")
    static String fillCurrencies(JSONObject response, List<CurrencyItem> currencies, Map rates,
                                 CurrencyAdapter adapter, Spinner spinner, String opened) throws JSONException {
        // getJSONObject throws JSONException when data or conversion_rates is absent, and since
        // nothing is cleared before these reads, the caller's list and rates stay as they were.
        JSONObject data = response.getJSONObject("data");
        JSONObject conversionRates = data.getJSONObject("conversion_rates");
        HashMap<String, Double> baseRates = new HashMap<>();
        // Cleared before filling, so a repeated reply does not append duplicates; the order
        // follows the key order of conversion_rates.
        currencies.clear();
        Iterator<String> keys = conversionRates.keys();
        while (keys.hasNext()) {
            String code = keys.next();
            double rate = conversionRates.getDouble(code);
            baseRates.put(code, rate);
            // Codes must have at least two characters for substring(0, 2); "BDT" gives the flag
            // path segment "BD".
            currencies.add(new CurrencyItem(code, rate, "https://flagsapi.com/" + code.substring(0, 2) + "/shiny/32.png"));
        }
        rates.clear();
        // rates ends with exactly one entry: base_code USD with rates {USD: 1, BDT: 110} gives
        // {USD: {USD: 1.0, BDT: 110.0}}.
        rates.put(data.optString("base_code", "USD"), baseRates);
        adapter.notifyDataSetChanged();
        String wanted = opened == null || opened.isEmpty() ? "BDT" : opened;
        // If the wanted code is not in the table, the spinner keeps its position but the code is
        // still returned.
        for (int i = 0; i < currencies.size(); i++) {
            if (currencies.get(i).code.equals(wanted)) {
                spinner.setSelection(i);
                break;
            }
        }
        return wanted;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loader.dismiss();
        new ActivityErrorHandler(activity, activity.loader, activity.responseMsg).onErrorResponse(error);
    }
}
