/*
 * Drives the home dashboard: it shows the user's name, role, balance, profile picture, recent
 * transactions and a scrolling notice, and converts a typed amount from a chosen currency into
 * BDT. onViewCreated builds two endpoint addresses from native strings, binds the views and sends
 * the dashboard request. Its success handler stores balance and userName in static fields and
 * records the user's country. Only then does it call loadCurrencies, which fetches rates into
 * exchangeRates and the spinner list and preselects the currency matched to that country. Spinner
 * changes and edits to sendEt both call updateConvertedAmount, which reads exchangeRates,
 * fromCurrency and the list to fill receivedEt.
 */
package com.zalvafen.topup.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.zalvafen.topup.R;
import com.zalvafen.topup.adapters.CurrencyAdapter;
import com.zalvafen.topup.adapters.RecentHistoryAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.CurrencyItem;
import com.zalvafen.topup.model.HistoryModel;
import com.zalvafen.topup.utils.Base;

import de.hdodenhof.circleimageview.CircleImageView;

import network.RequestQueues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NCCFragment extends Fragment {

    static {
        System.loadLibrary("native-lib");
    }
    /**
     * Both return colon-separated strings that onViewCreated splits into three parts to build
     * dashboardUrl and currencyUrl.
     */
    private native String dashboard();
    private native String currency();

    public Spinner fromSpinner, toSpinner;
    public EditText sendEt, receivedEt;
    /**
     * This is the conversion target: updateConvertedAmount resets it to BDT on each call, while
     * loadCurrencies sets it from the user's country to choose the spinner default.
     */
    public String localCurrency = "BDT";
    public String fromCurrency;
    public String country;

    /**
     * Starts empty so updateConvertedAmount can return early before rates arrive; loadCurrencies
     * replaces it with a fresh list on each call.
     */
    public ArrayList currencyItems = new ArrayList<>();
    public String currencyUrl , dashboardUrl;
    public CurrencyAdapter currencyAdapter;
    public String amountText;
    /**
     * Keyed by the reply's base code and then by currency code, e.g. {"USD": {"BDT": 110.0, "EUR":
     * 0.9}}; it is never cleared, so later replies overwrite the rates stored under the same keys.
     */
    public final HashMap<String, Map<String, Double>> exchangeRates = new HashMap<>();
    public final HashMap<String, CurrencyItem> conversionCache = new HashMap<>();

    public AppCompatButton addMoneyButton;
    /**
     * Static so the values outlive this instance; HistoryFragment reads userName to name
     * downloaded reports. Both stay null until a dashboard reply with status true arrives while
     * the fragment is added.
     */
    public static String balance,userName;
    public TextView nameTv,marqueeTv,balanceTv;
    public CircleImageView profileImage;
    public SharedPreferenceManager prefs;
    public Loading loading;
    public ResponseMsg responseMsg;
    public ArrayList recentItems;
    public RecentHistoryAdapter recentAdapter;
    public RecyclerView recentRecycler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_n_c_c, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // Any part count other than three leaves currencyUrl unassigned, and the same holds for
        // dashboardUrl below.
        String[] currencyParts = currency().split(":");
        if (currencyParts.length == 3) {
            String user = currencyParts[0];
            String pass = currencyParts[1];
            String offset = currencyParts[2];
            currencyUrl = Base.join(user, pass) + offset;
        }

        String[] dashboardParts = dashboard().split(":");
        if (dashboardParts.length == 3) {
            String principal = dashboardParts[0];
            String credential = dashboardParts[1];
            String route = dashboardParts[2];
            // The first two parts pass through Base.join and the third is appended.
            dashboardUrl = Base.join(principal, credential) + route;
        }

        sendEt = view.findViewById(R.id.sendEt);
        receivedEt = view.findViewById(R.id.receivedEt);
        fromSpinner = view.findViewById(R.id.fromSpinner);
        toSpinner = view.findViewById(R.id.toSpinner);
        profileImage = view.findViewById(R.id.circleImageView);
        nameTv = view.findViewById(R.id.nameTv);
        marqueeTv = view.findViewById(R.id.marqueeText);
        balanceTv = view.findViewById(R.id.balanceTv);
        addMoneyButton = view.findViewById(R.id.addMoneyBtn);

        recentItems = new ArrayList<>();
        recentAdapter = new RecentHistoryAdapter();
        // The adapter's items field is set to recentItems, which the dashboard handler clears and
        // refills.
        recentAdapter.items = recentItems;
        recentRecycler = view.findViewById(R.id.recentTransactions);
        recentRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recentRecycler.setAdapter(recentAdapter);

        prefs = new SharedPreferenceManager(requireContext());
        loading = new Loading(requireContext());
        responseMsg = new ResponseMsg(requireContext());

        // User can only enter amount, toSpinner is disabled
        toSpinner.setEnabled(false);

        // Marquee scrolling needs single-line MARQUEE ellipsizing plus a focusable view that is
        // later selected; a repeat limit of -1 scrolls without end.
        marqueeTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeTv.setSingleLine(true);
        marqueeTv.setMarqueeRepeatLimit(-1);
        marqueeTv.setFocusable(true);
        marqueeTv.setFocusableInTouchMode(true);
        marqueeTv.setHorizontallyScrolling(true);

        // Start marquee
        marqueeTv.postDelayed(() -> marqueeTv.setSelected(true), 1000);

        // Show loader
        loading.show();
        // The dashboard reply drives everything else: it must set country before loadCurrencies
        // runs, because the default currency is derived from it.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                dashboardUrl,
                null,
                response -> {
                    try {
                        if (response.getBoolean("status")) {
                            Log.i("@@@", response.toString());
                            JSONObject data = response.getJSONObject("data");
                            // The reply can arrive after the fragment is detached, when
                            // requireContext and Glide would fail; the UI work is then skipped,
                            // but the loader is still dismissed below.
                            if (isAdded() && getContext() != null) {

                                balance = data.getString("balance");
                                userName = data.getString("name");
                                country = data.optString("country",""); // Capture country
                                Log.i("@@@","Fetched User country: "+country);

                                // Load currency
                                loadCurrencies();
                                // userType stays null for any role other than the four matched
                                // case-insensitively below; e.g. "RETAILER" shows as "Agent", and
                                // an unknown role shows as "name | null".
                                String userType = null;
                                if (data.getString("user_type").equalsIgnoreCase("user")) {
                                    userType = "Personal";
                                } else if (data.getString("user_type").equalsIgnoreCase("retailer")) {
                                    userType = "Agent";
                                }else if (data.getString("user_type").equalsIgnoreCase("dgm")) {
                                    userType = "DGM";
                                }
                                else if (data.getString("user_type").equalsIgnoreCase("subAdmin")) {
                                    userType = "Sub-Admin";
                                }

                                nameTv.setText(userName + " | " + userType);
                                // Reuses the shared editor from SharedPreferenceManager; apply
                                // writes asynchronously.
                                SharedPreferences.Editor userEditor = prefs.editor;
                                userEditor.putInt("user_id", data.getInt("id"));
                                userEditor.apply();
                                balanceTv.setText(balance + "৳");

                                Glide.with(requireContext())
                                        .load(data.getString("profile"))
                                        .placeholder(R.drawable.ic_user)
                                        .into(profileImage);
                                // history is optional; when it is absent, the recent list keeps
                                // its earlier contents.
                                if (response.has("history")) {
                                    JSONArray transactions = response.getJSONArray("history");
                                    recentItems.clear();
                                    for (int p = 0; p < transactions.length(); p++) {
                                        JSONObject obj = transactions.getJSONObject(p);
                                        HistoryModel item = new HistoryModel();
                                        item.historyType = obj.getString("history_type");
                                        item.amount = obj.getString("amount");
                                        item.status = obj.getString("status");
                                        item.createdAt = obj.getString("created_at");
                                        recentItems.add(item);
                                    }
                                    recentAdapter.notifyDataSetChanged();
                                }

                                // Marquee text
                                String notice = response.getString("marquee");
                                // Strips tags, so "<b>Offer</b> today" becomes "Offer today".
                                // Entities such as &amp; are left as they are.
                                String plainText = notice.replaceAll("<[^>]*>", "");
                                marqueeTv.setText(plainText);

                                // Notice dialog shown only once
                                boolean firstTime = prefs.preferences.getBoolean("showNoticeDialog", true);
                                // The flag defaults to true and is set to false right after the
                                // dialog is shown, so the notice appears once per stored
                                // preferences. If pop_notice is missing, getString throws before
                                // the flag is written and the dialog shows again next time.
                                if (firstTime) {
                                    responseMsg.show();
                                    String popNotice = response.getString("pop_notice");
                                    responseMsg.setTitleAndMessage("Notice", popNotice);
                                    responseMsg.bindDismissAlternate();

                                    SharedPreferences.Editor editor = prefs.editor;
                                    editor.putBoolean("showNoticeDialog", false);
                                    editor.apply();
                                }
                            }
                        }
                        // Also reached when status is false or the fragment is detached, so the
                        // loader still closes 100 ms later.
                        new Handler().postDelayed(() -> loading.dismiss(), 100);
                    } catch (JSONException e) {
                        // A missing required key skips the remaining steps, including the loader
                        // dismissal above, and is rethrown unchecked.
                        throw new RuntimeException(e);
                    }
                },
                new FragmentResponseHandler(1, this)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read from prefs on each call, so retries send the current one.
                headers.put("Authorization", "Bearer " + prefs.getAuthToken());
                return headers;
            }
        };

        request.setShouldCache(false);
        // Guards requireContext, which throws when the fragment has no host.
        if (isAdded() && getContext() != null) {
            RequestQueue requestQueue = RequestQueues.getInstance(requireContext());
            requestQueue.add(request);
            requestQueue.start();
        }

        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes currencyItems directly, so the list's order must match the
                // adapter's rows.
                CurrencyItem item = (CurrencyItem) currencyItems.get(position);
                fromCurrency = item.code;
                updateConvertedAmount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        sendEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads sendEt's text itself, which already holds the new value at this point.
                updateConvertedAmount();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Records the trimmed text; e.g. " 25 " becomes "25".
                amountText = s.toString().trim();
            }
        });

        // When no text has been recorded yet, amountText defaults to "1".
        if (TextUtils.isEmpty(amountText)) amountText = "1";

        view.findViewById(R.id.notificationLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAdded()){
                    // Guarded by isAdded so a click after detach does not navigate.
                    Navigation.findNavController(view).navigate(R.id.action_nccFragment_to_btaFragment);

                }

            }
        });


        // NccClickListener receives this fragment and code 1.
        addMoneyButton.setOnClickListener(new NccClickListener(this, 1));

    }
    // Update the converted amount based on current selections
    private void updateConvertedAmount() {
        // Converts the typed amount into BDT and writes it with two decimals to receivedEt; an
        // empty field or an empty currency list just clears it.
        String input = sendEt.getText().toString();

        localCurrency = "BDT";

        if (input.isEmpty() || currencyItems.isEmpty()) {
            receivedEt.setText("");
            return;
        }

        try {
            // Text such as "." or "12a" throws NumberFormatException and clears the result;
            // String.format uses the default locale, so the decimal separator may be a comma.
            double amount = Double.parseDouble(sendEt.getText().toString());

            // When the currency is the same, the amount is echoed; e.g. 5 becomes "5.00".
            if (fromCurrency.equals(localCurrency)) {
                receivedEt.setText(String.format("%.2f", amount));
                return;
            }

            // A direct rate exists only when fromCurrency is the reply's base; e.g. base USD with
            // BDT at 110 turns 10 USD into 1100.00.
            if (exchangeRates.containsKey(fromCurrency) &&
                    exchangeRates.get(fromCurrency).containsKey(localCurrency)) {

                double rate = exchangeRates.get(fromCurrency).get(localCurrency);
                receivedEt.setText(String.format("%.2f", amount * rate));

            }
            else if (exchangeRates.containsKey(localCurrency) &&
                    exchangeRates.get(localCurrency).containsKey(fromCurrency)) {

                // Here BDT is the base, so its rate for fromCurrency is inverted: a rate of 0.009
                // turns 10 into 10 × (1 / 0.009) ≈ 1111.11.
                double rate = exchangeRates.get(localCurrency).get(fromCurrency);
                receivedEt.setText(String.format("%.2f", amount * (1 / rate)));

            }
            else if (exchangeRates.containsKey("USD")) {
                // Cross rate through USD: with EUR at 0.9 and BDT at 110, 10 EUR becomes 110 / 0.9
                // × 10 ≈ 1222.22.
                Map<String, Double> usdRates = exchangeRates.get("USD");

                if (usdRates.containsKey(fromCurrency) &&
                        usdRates.containsKey(localCurrency)) {

                    double fromToUsd = usdRates.get(fromCurrency);
                    double usdToLocal = usdRates.get(localCurrency);
                    double converted = usdToLocal / fromToUsd * amount;
                    receivedEt.setText(String.format("%.2f", converted));
                    return;
                }
                // When the USD table lacks either currency, the result is cleared.
                receivedEt.setText("");
            }
            else {
                 receivedEt.setText("");
            }

        } catch (NumberFormatException e) {
            receivedEt.setText("");
        }
    }

    private void loadCurrencies() {
        // A new list and adapter are made on each call and shared by both spinners, so a repeat
        // dashboard reply does not append duplicate rows.
        currencyItems = new ArrayList<>();
        currencyAdapter = new CurrencyAdapter(getContext(), 0, currencyItems);
        fromSpinner.setAdapter(currencyAdapter);
        toSpinner.setAdapter(currencyAdapter);

        RequestQueue queue = RequestQueues.getInstance(getContext());

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET,
                currencyUrl,
                null,
                response -> {
                    try {
                        // Expects data.conversion_rates to be an object of code-to-number entries;
                        // a missing key is only logged by the catch below.
                        JSONObject rates = response.getJSONObject("data");
                        JSONObject conversionRates = rates.getJSONObject("conversion_rates");

                        Iterator<String> keys = conversionRates.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            double rate = conversionRates.getDouble(key);
                            // The rates are against the reply's base (USD when absent), which the
                            // converter's USD cross rate reads.
                            exchangeRates.computeIfAbsent(rates.optString("base_code", "USD"), base -> new HashMap<>()).put(key, rate);
                            // The flag image path uses the code's first two letters; e.g. "EUR"
                            // gives "EU".
                            String flagUrl = "https://flagsapi.com/" + key.substring(0, 2) + "/shiny/32.png";

                            currencyItems.add(new CurrencyItem(key, rate, flagUrl));
                        }
                        currencyAdapter.notifyDataSetChanged();

                        // pick default locale based on location
                        localCurrency = getCurrencyForCountry(country);

                        // Find the index of this locale in currencyItems
                        int localePosition = -1;
                        // Linear search for the first item whose code matches.
                        for(int i=0; i<currencyItems.size(); i++){
                            if(((CurrencyItem)currencyItems.get(i)).code.equals(localCurrency)){
                                localePosition = i;
                                break;
                            }
                        }

                        if(localePosition != -1){
                            fromSpinner.setSelection(localePosition);
                            fromCurrency = localCurrency;
                            // Both spinners share one adapter, so the same index selects the same
                            // currency in each.
                            toSpinner.setSelection(localePosition); // optional: toSpinner same as fromSpinner
                        }else{
                            // The from spinner keeps its current position; only fromCurrency is
                            // pointed at the first currency.
                            fromCurrency = ((CurrencyItem) currencyItems.get(0)).code; // fall back to the first currency
                        }

                        // Refreshes receivedEt at once with the new rates and currency.
                        updateConvertedAmount();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                new FragmentResponseHandler(1, this)
        );

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        queue.add(jsonRequest);
    }
    private String getCurrencyForCountry(String countryCode) {
        // A null or empty country falls back to BDT.
        if(countryCode == null || countryCode.isEmpty()) return "BDT";
        // Rebuilt on each call; the keys are the codes exactly as listed, so "UK" and "EU" are
        // keys while "GB" is not.
        HashMap<String, String> countryToCurrency = new HashMap<>();
        countryToCurrency.put("US", "USD");
        countryToCurrency.put("UK", "GBP");
        countryToCurrency.put("CA", "CAD");
        countryToCurrency.put("AU", "AUD");
        countryToCurrency.put("IN", "INR");
        countryToCurrency.put("MY", "MYR");
        countryToCurrency.put("EU", "EUR");
        countryToCurrency.put("JP", "JPY");
        countryToCurrency.put("CN", "CNY");
        countryToCurrency.put("SA", "SAR");
        countryToCurrency.put("TH", "THB");
        countryToCurrency.put("SG", "SGD");
        countryToCurrency.put("BD", "BDT");

        // The input is upper-cased first, so "us" gives USD; any code not listed gives BDT.
        return countryToCurrency.getOrDefault(countryCode.toUpperCase(), "BDT");
    }




    /**
     * Names the dashboard's response callback for DismissRunnable, whose code 1 closes the loader of
     * the fragment it carries.
     */
    static class ResponseCallback {
        public final NCCFragment fragment;

        public ResponseCallback(NCCFragment fragment) {
            this.fragment = fragment;
        }
    }
}
