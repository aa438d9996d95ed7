/*
 * Volley callback used by several auth screens. onErrorResponse chooses its behaviour by mode for
 * a ForgotActivity (1), a ShowActivity (2) or a VerifyActivity (any other value), while onResponse
 * always treats the host as a CurrencyWithLoginRegActivity. A successful reply rebuilds the
 * activity's rates table, its code-to-item map and the item list behind its currency adapter, then
 * selects default entries in the from and to spinners. All three collections are cleared and
 * refilled together on each successful reply.
 */
package com.zalvafen.topup.auth;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.zalvafen.topup.model.CurrencyItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.resources.ViewIds;

public final class CurrencyResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final int mode;
    public final AppCompatActivity host;

    public CurrencyResponseListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppCompatActivity base = host;
        switch (mode) {
            case 1: {
                // Mode 1 serves the OTP request sent by SendOtpTask, dismissing the forgot
                // screen's loading dialog before showing a generic network message.
                ForgotActivity activity = (ForgotActivity) base;
                activity.loading.dismiss();
                Log.e("@@@", "Network Error: " + volleyError.toString());
                Toast.makeText(activity, "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                ShowActivity activity = (ShowActivity) base;
                activity.getClass();
                Toast.makeText(activity, "Network error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("@@@", "Network error: " + volleyError.getMessage());
                // DeferredUiAction mode 5 is posted to run 100 ms later on the thread that created
                // this Handler.
                new Handler().postDelayed(new DeferredUiAction(5, activity), 100);
                return;
            }
            default: {
                VerifyActivity activity = (VerifyActivity) base;
                activity.getClass();
                Toast.makeText(activity, "Network error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                // The default branch closes the VerifyActivity's dialog through
                // DismissDialogRunnable mode 0 after 100 ms.
                new Handler().postDelayed(new DismissDialogRunnable(activity, 0), 100);
            }
        }
    }

    @Override
    public void onResponse(JSONObject obj) {
        JSONObject response = (JSONObject) obj;
        CurrencyWithLoginRegActivity currency = (CurrencyWithLoginRegActivity) host;
        currency.getClass();
        try {
            // A reply without success set to true is ignored silently, with no message shown and
            // the existing lists kept.
            if (!response.getBoolean("success")) {
                return;
            }

            JSONArray items = response.getJSONArray("data");
            String whatsapp = response.getString("whatsapp");
            // The WhatsApp value from the reply is bound to the whatsappLay view through
            // PasswordToggleOrWhatsappClickListener mode 1.
            currency.findViewById(ViewIds.whatsappLay).setOnClickListener(new PasswordToggleOrWhatsappClickListener(currency, whatsapp, 1));
            String userCurrencyCode = response.optString("user_currency_code", "BDT"); // Default to BDT


            currency.rates.clear();
            currency.currencyMap.clear();
            currency.currencyItems.clear();
            HashSet<String> usedCurrencyCodes = new HashSet<>(); // Set to track used currency codes

            // A missing key in any entry throws JSONException and stops this loop, leaving the
            // collections cleared above only partly refilled.
            for (int i2 = 0; i2 < items.length(); i2++) {
                JSONObject item = items.getJSONObject(i2);
                String baseCode = item.getString("base");
                String flagName = item.getString("base_flag");
                item.getString("base_symbol");
                String countryName = item.getString("base_country");

                // Store or update the base currency information in the map
                currency.currencyMap.put(baseCode, new CurrencyItem(countryName, baseCode, flagName));
                // Add the base currency code to the set
                usedCurrencyCodes.add(baseCode);

                // Store rates
                JSONObject ratesJson = item.getJSONObject("rates");
                HashMap<String, Double> ratesMap = new HashMap<>();
                Iterator<String> keys = ratesJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    double rateValue = ratesJson.getDouble(key);
                    ratesMap.put(key, rateValue);
                    // Add rate currencies not yet known, without a flag
                    if (!currency.currencyMap.containsKey(key)){
                        String.valueOf(rateValue);
                        // A rate code seen before its own base entry gets a placeholder item with
                        // an empty flag. A later base entry with that code replaces it, because
                        // base entries are put into the map unconditionally.
                        currency.currencyMap.put(key, new CurrencyItem(key, rateValue, ""));
                    }
                    // Add the rate currency code to the set
                    usedCurrencyCodes.add(key);
                }
                currency.rates.put(baseCode, ratesMap);
            }

            // Populate currencyItems from used currency codes
            for (String code : usedCurrencyCodes) {
                // HashSet iteration order is unspecified, so the adapter's order can differ from
                // the reply's order, which is why the spinner positions below are found by code.
                CurrencyItem currencyItem = currency.currencyMap.get(code);
                if (currencyItem != null) {
                    currency.currencyItems.add(currencyItem);
                }
            }

            // The adapter is notified after the list is refilled, so the spinners hold the new
            // items before their selections are set.
            currency.currencyAdapter.notifyDataSetChanged();

            int fromIndex = 0;
            int toIndex = 0;
            // If several items share a code the last match wins, and with no match the index stays
            // 0, the first item. For example, items [USD, BDT, INR] with user code USD give from=0
            // and to=1.
            for (int i2 = 0; i2 < currency.currencyItems.size(); i2++) {
                if (currency.currencyItems.get(i2).code.equals(userCurrencyCode)) {
                    fromIndex = i2;
                }
                if (currency.currencyItems.get(i2).code.equals("BDT")) {
                    toIndex = i2;
                }
            }
            currency.fromSpinner.setSelection(fromIndex);
            currency.toSpinner.setSelection(toIndex);
        } catch (JSONException e) {
            Log.e("Error", "Error parsing response: " + e.getMessage());
        }
    }
}
