/*
 * Lists banks in a two-row grid that scrolls sideways and snaps. Tapping a bank opens
 * MobileBanking with that bank's JSON, name and image. onCreate builds the endpoint from a native
 * string and wires the views. Each onResume shows the loading dialog and sends an authorized GET.
 * The response clears the shared banks list, refills it and notifies the adapter. The dialog
 * closes 100 ms after either a reply or an error.
 */
package com.zalvafen.topup.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.R;
import com.zalvafen.topup.adapters.BankAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.Bank;
import com.zalvafen.topup.utils.Base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import base.BaseActivity;
import helper.HeaderHelper;

public class AllBanksActivity extends BaseActivity {
    public static final int NO_FLAG = 0;

    /**
     * Returns a colon-separated string that onCreate turns into the endpoint.
     */
    private native String loadBanks();

    static {
        System.loadLibrary("native-lib");
    }

    public RecyclerView recyclerView;

    public Loading loading;
    public SharedPreferenceManager preferences;
    public ResponseMsg responseMsg;

    /**
     * The adapter holds this same list, so the response clears and refills it in place rather than
     * replacing it.
     */
    public ArrayList<Bank> banks;
    public BankAdapter bankAdapter;

    /**
     * Null if the native string does not split into exactly three parts.
     */
    public String endpoint;
    // Made on the first resume and reused by the later ones.
    public RequestQueue requestQueue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_all_banks2);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Initialize gateway URL
        String urlLoadBanks = loadBanks();
        // A string with exactly two colons, such as "a:b:c", gives three parts: Base.join("a","b")
        // + "c".
        String[] urls = urlLoadBanks.split(":");
        if (urls.length == 3) {
            // Join the first two parts
            String firstPart = Base.join(urls[0], urls[1]);
            // Append the third part directly
            endpoint = firstPart + urls[2];
        }

        recyclerView = findViewById(R.id.itemRecycler);

        loading = new Loading(AllBanksActivity.this);
        preferences = new SharedPreferenceManager(AllBanksActivity.this);
        responseMsg = new ResponseMsg(AllBanksActivity.this);

        findViewById(R.id.backBtn).setOnClickListener(v -> finish());

        banks = new ArrayList<>();
        // The adapter calls back with the tapped bank's data, which is passed on as three string
        // extras.
        bankAdapter = new BankAdapter(this, banks, (bankJson, bankName, bankImage) -> {
            Intent intent = new Intent(this, MobileBanking.class);
            intent.putExtra("bank_json", bankJson);
            intent.putExtra("bank_name", bankName);
            intent.putExtra("bank_image", bankImage);
            startActivity(intent);
        });

        // Two rows laid out sideways, so items fill column by column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Apply the snap helper to enable snapping behavior
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(bankAdapter);
    }

    /**
     * Runs on every return to the screen, so the list is fetched again each time.
     */
    @Override
    public final void onResume() {
        super.onResume();
        loading.show();


        JsonObjectRequest billersRequest = new JsonObjectRequest(Request.Method.GET, endpoint, null, response -> {
            try {
                JSONObject jResponse = response;
                // A missing "status" key throws JSONException, which is rethrown below as a
                // RuntimeException.
                boolean success = jResponse.getBoolean("status");

                // When status is false the old list stays on screen, but the dialog is still
                // dismissed below.
                if (success) {
                    banks.clear();
                    JSONArray jsonArray = jResponse.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Bank bank = new Bank();
                        // The id is read but not stored
                        jsonObject.getInt("id");
                        bank.name = jsonObject.getString("name");
                        bank.logo = jsonObject.getString("logo");

                        banks.add(bank);
                    }
                    // Notify the adapter about data changes
                    bankAdapter.notifyDataSetChanged();
                }
                // Closes the dialog 100 ms after the response has been handled.
                new Handler().postDelayed(() -> {
                    if (loading != null) {
                        loading.dismiss();
                    }
                }, 100);
            } catch (JSONException e) {
                // A malformed item also lands here after the earlier items were already added, but
                // before the adapter is notified.
                throw new RuntimeException(e);
            }
        }, error -> {
            // Handle Volley error
            Log.e("Error", "" + error.toString());
            // Network errors only log and close the dialog, so the list keeps whatever it showed
            // before.
            new Handler().postDelayed(() -> {
                if (loading != null) {
                    loading.dismiss();
                }
            }, 100);

        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                StringBuilder pBuilder = new StringBuilder("Bearer ");
                HeaderHelper.addHeader(preferences, pBuilder, params, "Authorization");
                return params;
            }
        };

        // Disable caching wa ei request er jnno
        billersRequest.setShouldCache(false);

        // Add the request to the RequestQueue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(AllBanksActivity.this);
        // Set a custom timeout policy
        int socketTimeout = 10000; // 10 seconds
        // Each attempt has 10000 ms. Volley's defaults allow one retry with a backoff multiplier
        // of 1, so the retry waits 10000 + 10000 × 1 = 20000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(
                socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, // Maximum retries
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT); // Backoff multiplier
        billersRequest.setRetryPolicy(policy);

        requestQueue.add(billersRequest);
        // This runs after the request is queued. The request has caching turned off, so it does
        // not depend on this clear.
        requestQueue.getCache().clear(); // Clear the cache if needed
    }

}
