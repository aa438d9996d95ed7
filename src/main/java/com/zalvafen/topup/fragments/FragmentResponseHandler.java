/*
 * Handles the Volley callbacks of two fragments. On an error, responseKind picks the host type: 1
 * means NCCFragment and any other value means HistoryFragment. Both branches read the JSON error
 * body for a message and a session string, show a dialog on HTTP 401 and a toast on anything else,
 * then post a runnable 100 ms later that dismisses the host's loader. A success always treats the
 * host as NCCFragment: it rebuilds that fragment's rate map, code cache and spinner list from the
 * "data" array, then preselects both spinners. If the host is not the expected type, the cast
 * throws ClassCastException.
 */
package com.zalvafen.topup.fragments;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalvafen.topup.model.CurrencyItem;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

// Parses NCCFragment's currency rates and reports request errors of NCCFragment and HistoryFragment
public final class FragmentResponseHandler implements Response.Listener, Response.ErrorListener {
    /**
     * Used only by onErrorResponse; onResponse ignores it and always casts the host to
     * NCCFragment.
     */
    public final int responseKind;
    public final Fragment host;

    public FragmentResponseHandler(int responseKind, Fragment host) {
        this.responseKind = responseKind;
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // These defaults stay when there is no body or the body does not parse; session stays
        // empty unless errors.session is present.
        String errorMessage = "An error occurred.";
        String session = "";

        switch (responseKind) {
            default -> {
                HistoryFragment that = (HistoryFragment) host;
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null) {
                    try {
                        // A body that is not a JSON object throws JSONException. The catch below
                        // then keeps the default message and the empty session.
                        String responseBody = new String(networkResponse.data, StandardCharsets.UTF_8);
                        JSONObject errorJson = new JSONObject(responseBody);
                        errorMessage = errorJson.optString("message", "An error occurred.");

                        // Extract the 'errors' object
                        if (errorJson.has("errors")) {
                            // If "errors" is not an object, getJSONObject throws after
                            // errorMessage is already set, so the server message survives and only
                            // the session is lost.
                            JSONObject errorsObj = errorJson.getJSONObject("errors");
                            if (errorsObj.has("session")) {
                                session = errorsObj.getString("session");
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        Log.e("@@@", jsonException.getMessage());
                    }

                    // On 401 the dialog gets the message as its title and the session as its body,
                    // and the toast shows the session, which may be empty.
                    if (networkResponse.statusCode == 401) {
                        that.responseMsg.show();
                        that.responseMsg.setTitleAndMessage(errorMessage, session);
                        that.responseMsg.bindDismissAndNavigate(that.getActivity(), that.loading);
                        Toast.makeText(that.getContext(), session, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", session);
                    } else {
                        String errorDetails = "Error: " + errorMessage;
                        Toast.makeText(that.getContext(), errorDetails, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", errorDetails);
                    }
                } else {
                    // Without a network response there is no body or status to read, so only the
                    // exception message is shown.
                    String error = "Network error: " + volleyError.getMessage();

                    Toast.makeText(that.getContext(), error, Toast.LENGTH_SHORT).show();
                    Log.e("@@@", error);
                }

                // Every HistoryFragment path ends here, so the loader closes 100 ms after any
                // error; code 3 makes DismissRunnable treat the target as a HistoryFragment.
                new Handler().postDelayed(new DismissRunnable(3, that), 100);
            }
            // Same parsing as the HistoryFragment branch, except that neither the session nor the
            // error is logged.
            case 1 -> {
                NCCFragment that = (NCCFragment) host;
                NetworkResponse networkResponse2 = volleyError.networkResponse;
                if (networkResponse2 != null) {
                    try {
                        String responseBody = new String(networkResponse2.data, StandardCharsets.UTF_8);
                        JSONObject errorJson = new JSONObject(responseBody);
                        errorMessage = errorJson.optString("message", "An error occurred.");

                        // Extract the 'errors' object
                        if (errorJson.has("errors")) {
                            JSONObject errorsObj = errorJson.getJSONObject("errors");
                            if (errorsObj.has("session")) {
                                session = errorsObj.getString("session");
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        Log.e("@@@", jsonException.getMessage());
                    }

                    if (networkResponse2.statusCode == 401) {
                        that.responseMsg.show();
                        that.responseMsg.setTitleAndMessage(errorMessage, session);
                        that.responseMsg.bindDismissAndNavigate(that.getActivity(), that.loading);
                        Toast.makeText(that.getContext(), session, Toast.LENGTH_SHORT).show();
                    } else {
                        String error = "Error: " + errorMessage;
                        Toast.makeText(that.getContext(), error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String error = "Network error: " + volleyError.getMessage();
                    Toast.makeText(that.getContext(), error, Toast.LENGTH_SHORT).show();
                }

                // NccDelayedAction with code 1 dismisses NCCFragment.loading.
                new Handler().postDelayed(new NccDelayedAction(that, 1), 100);
            }
        }
    }

    @Override
    public void onResponse(Object result) {
        // The result must be a JSONObject, so this listener is meant for a JSON-object request.
        JSONObject response = (JSONObject) result;
        NCCFragment that = (NCCFragment) host;
        try {
            // A missing "success" key throws and is only logged. A false value leaves the lists,
            // adapter and spinners untouched.
            if (response.getBoolean("success")) {
                JSONArray dataArray = response.getJSONArray("data");

                // The returned code is discarded; the default target below is the fixed "BDT"
                // code.
                response.optString("user_currency_code", "BDT");

                // All three collections are cleared together so codes from an earlier response do
                // not remain. If parsing fails midway, they stay partly filled and the adapter is
                // not notified.
                that.exchangeRates.clear();
                that.conversionCache.clear();
                that.currencyItems.clear();


                HashSet<String> currencySet = new HashSet<>();

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.getJSONObject(i);
                    String base = item.getString("base");
                    String baseFlag = item.getString("base_flag");
                    String baseSymbol = item.getString("base_symbol");
                    String baseCountry = item.getString("base_country");

                    // put replaces any earlier entry, so a base entry overwrites a target-only
                    // entry that an earlier item created for the same code.
                    CurrencyItem base_model = new CurrencyItem(baseCountry, base, baseFlag);
                    that.conversionCache.put(base, base_model);
                    currencySet.add(base);


                    JSONObject ratesJson = item.getJSONObject("rates");

                    // If a base code appears twice, the later item's map replaces the earlier one
                    // at the put below.
                    HashMap<String, Double> rates = new HashMap<>();
                    Iterator<String> keys = ratesJson.keys();

                    while (keys.hasNext()) {

                        String currency = keys.next();
                        double rate = ratesJson.getDouble(currency);
                        rates.put(currency, rate);

                        // A currency seen only as a target gets no country and an empty flag, so the
                        // country match below never picks it. Later occurrences keep that first
                        // entry.
                        if (!that.conversionCache.containsKey(currency)) {
                            CurrencyItem target_model = new CurrencyItem(currency, rate, "");
                            that.conversionCache.put(currency, target_model);
                        }

                        currencySet.add(currency);
                    }

                    that.exchangeRates.put(base, rates);
                }

                // HashSet iteration order is unspecified, so the spinner order need not match the
                // JSON order. The default indices are searched in this order.
                for (String currency : currencySet) {
                    CurrencyItem item = (CurrencyItem) that.conversionCache.get(currency);

                    if (item != null) {
                        that.currencyItems.add(item);
                    }
                }

                that.currencyAdapter.notifyDataSetChanged();

                // Both stay 0 when nothing matches. A later match overwrites an earlier one, so if
                // items 2 and 5 both match the user's country, the from-spinner selects 5.
                int fromDefaultIndex = 0;
                int toDefaultIndex = 0;

                for (int i = 0; i < that.currencyItems.size(); i++) {
                    Log.i("@@@", "User country: " + that.country + " Base country:" + ((CurrencyItem) that.currencyItems.get(i)).country);

                    // equalsIgnoreCase makes "bangladesh" match "Bangladesh", and it returns false
                    // when that.country is null.
                    if (!((CurrencyItem) that.currencyItems.get(i)).country.isEmpty()
                            && ((CurrencyItem) that.currencyItems.get(i)).country.equalsIgnoreCase(that.country)) {
                        fromDefaultIndex = i;
                    }

                    if (((CurrencyItem) that.currencyItems.get(i)).code.equals("BDT")) {
                        toDefaultIndex = i;
                    }
                }

                // The selections are set after notifyDataSetChanged so the indices refer to the
                // rebuilt list.
                that.fromSpinner.setSelection(fromDefaultIndex);
                that.toSpinner.setSelection(toDefaultIndex);
            }
        } catch (JSONException e) {
            // A parse error is only logged; this listener never dismisses the loader.
            Log.e("Error", "Error parsing response: " + e.getMessage());
        }
    }
}
