/*
 * Shows the bank gateways returned by a server endpoint as a two-column grid and reloads them each
 * time the screen resumes. onCreate builds the endpoint address from a native string, reads the
 * amount and currency extras, and connects the adapter to the banks list. onResume sends an
 * authorized GET, refills that same list from the JSON "data" array, and switches between the grid
 * and the empty-state text. The success callback opens with a loading dialog already shown and
 * closes it whether or not the body parses.
 */
package com.zalvafen.topup.addmoney;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.zalvafen.topup.adapters.BankGatewayAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.BankGateway;
import com.zalvafen.topup.utils.Base;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllBanksActivity extends AppCompatActivity {

    public RecyclerView bankRecyclerView;
    public BankGatewayAdapter bankAdapter;

    /**
     * The same list object given to the adapter in onCreate. onResume clears and refills it in
     * place and then notifies the adapter.
     */
    public ArrayList<BankGateway> banks;
    public Loading loadingDialog;
    public ResponseMsg responseMsg;
    /**
     * Null until onCreate assembles it. It stays null if the native string does not split into
     * exactly three parts.
     */
    public String bankGatewayUrl;
    public SharedPreferenceManager prefManager;
    public TextView noDataText;
    /**
     * Both values come from the launching intent's extras and are null when an extra is absent.
     */
    public String addBalance;
    public String selectedCurrency;

    static {
        // Loads the JNI library behind bankGateways(). Without it the native call in onCreate
        // would throw UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @SuppressLint({"MissingInflatedId", "UseCompatLoadingForDrawables"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // Window insets controller, chosen by API level
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        // Passing false asks for light status-bar icons, which suit a dark bar background.
        WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(false);
        setContentView(LayoutIds.activity_all_banks);
        // EdgeToEdge lets content draw under the system bars, so the root view is padded by their
        // insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The native string is expected as three colon-separated parts. The first two go through
        // Base.decode and the third is appended unchanged; any other part count leaves the URL
        // unset.
        String[] urlParts = bankGateways().split(":");
        if (urlParts.length == 3) {
            bankGatewayUrl = Base.decode(urlParts[0], urlParts[1]) + urlParts[2];
        }

        addBalance = getIntent().getStringExtra("add_balance");
        selectedCurrency = getIntent().getStringExtra("selected_currency");

        bankRecyclerView = findViewById(ViewIds.itemRecyclerView);
        noDataText = findViewById(ViewIds.no_data);
        loadingDialog = new Loading(AllBanksActivity.this);
        prefManager = new SharedPreferenceManager(AllBanksActivity.this);
        responseMsg = new ResponseMsg(AllBanksActivity.this);

        findViewById(ViewIds.backBtn).setOnClickListener(view -> onBackPressed());
        banks = new ArrayList<>();

        // AllBanksListener receives this activity. The same class also serves as the request's
        // error listener in onResume.
        bankAdapter = new BankGatewayAdapter(this, banks, new AllBanksListener(this));
        // Two columns. The view cache keeps up to 13 off-screen item views before they are
        // recycled.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        bankRecyclerView.setLayoutManager(gridLayoutManager);
        bankRecyclerView.setItemViewCacheSize(13);
        bankRecyclerView.setAdapter(bankAdapter);

    }
    /**
     * Implemented in native-lib; it returns the string that onCreate splits into the gateway
     * endpoint.
     */
    private native String bankGateways();


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refetches the list. The dialog is
        // shown before the request is queued.
        loadingDialog.show();
        Request request = new JsonObjectRequest(Request.Method.GET, bankGatewayUrl, null,
                response -> {
                    try {
                        // getBoolean throws when status is missing, which lands in the catch. When
                        // status is false, neither the list nor the views change.
                        if (response.getBoolean("status")) {
                            if (response.has("data")) {
                                // Cleared only once status is true and data is present, so a
                                // rejected response keeps the previous banks on screen.
                                banks.clear();

                                // Any missing or mistyped field, here or in an entry, throws
                                // JSONException; the catch below shows what was read and closes the dialog.
                                JSONArray jsonArray = response.getJSONArray("data");
                                // An empty array is handled like a missing one: the empty-state
                                // text is shown and the grid is hidden.
                                if (jsonArray.length()>0){

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        BankGateway bankGateway = new BankGateway();
                                        bankGateway.setId(jsonObject.getInt("id"));
                                        bankGateway.setName(jsonObject.getString("name"));
                                        bankGateway.setAcHolderName(jsonObject.getString("holder_name"));
                                        bankGateway.setAcNumber(jsonObject.getString("holder_number"));
                                        String ibn = jsonObject.optString("ibn");
                                        String branch = jsonObject.optString("branch");
                                        bankGateway.setCountry(jsonObject.getString("country"));
                                        bankGateway.setLogo(jsonObject.getString("logo"));

                                        banks.add(bankGateway);
                                    }
                                    // One full refresh after the loop rather than a notification
                                    // per inserted item.
                                    bankAdapter.notifyDataSetChanged();
                                    noDataText.setVisibility(View.GONE);
                                    bankRecyclerView.setVisibility(View.VISIBLE);

                                } else {
                                    noDataText.setVisibility(View.VISIBLE);
                                    bankRecyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                                bankRecyclerView.setVisibility(View.GONE);
                            }
                        }

                        // This is reached whenever the response parses, including when status is
                        // false. A JSONException skips it; the catch closes the dialog then.
                        new Handler().postDelayed(loadingDialog::dismiss, 100);
                    } catch (JSONException e) {
                        bankAdapter.notifyDataSetChanged();
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                }, new AllBanksListener(this)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Read each time the request is sent, so the currently saved token is used. The
                // returned map replaces Volley's default headers.
                headers.put("Authorization", "Bearer " + prefManager.getAuthToken());
                return headers;
            }


        };
        // Caching is off for this request so each resume gets fresh server data.
        request.setShouldCache(false);
        // A new queue is created on every resume. Its cache is cleared right after queuing, which
        // together with setShouldCache(false) keeps stale responses from being served.
        RequestQueue requestQueue = Volley.newRequestQueue(AllBanksActivity.this);
        requestQueue.add(request);
        requestQueue.getCache().clear();
    }




}
