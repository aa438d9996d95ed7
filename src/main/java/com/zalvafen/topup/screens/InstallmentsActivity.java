/*
 * Shows the installments of one loan. onCreate builds the endpoint address, reads the loan id from
 * the intent and binds the RecyclerView to the shared items list. It then sends a single GET with
 * that id in the query string. The response callback refills items in place and notifies
 * InstallmentAdapter, which holds the same list object, so the adapter never needs replacing. The
 * loading dialog opens before the request and is closed either by the success callback or by
 * ActivityErrorHandler, which receives the same Loading instance.
 */
package com.zalvafen.topup.screens;

import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.R;
import com.zalvafen.topup.adapters.InstallmentAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.Installment;
import com.zalvafen.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

/**
 * The installments of one loan (the "loan_id" extra), in InstallmentAdapter.
 */
public class InstallmentsActivity extends BaseActivity {
    static {
        // The native method below binds to this library when the class loads.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns a colon-separated string from native-lib; onCreate uses it only when it splits into
     * exactly three parts.
     */
    private native String installments();

    public String installmentsUrl;
    public int loanId;
    public RecyclerView recyclerView;
    public View noDataText;
    /**
     * Final and handed by reference to InstallmentAdapter, so it is cleared and refilled rather
     * than reassigned; a new list would not reach the adapter.
     */
    public final ArrayList<Installment> items = new ArrayList<>();
    public InstallmentAdapter adapter;
    public Loading loading;
    public ResponseMsg responseMsg;
    public SharedPreferenceManager prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(R.layout.activity_installments);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The native value splits on ':' into three parts: the first two go through Base.decode
        // and the third is appended. Any other shape leaves installmentsUrl null.
        String[] parts = installments().split(":");
        if (parts.length == 3) {
            installmentsUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }
        // Falls back to 0 when the extra is absent, and the request is still sent with loan_id=0.
        loanId = getIntent().getIntExtra("loan_id", 0);

        recyclerView = findViewById(R.id.itemRecycler);
        noDataText = findViewById(R.id.no_data);
        loading = new Loading(this);
        responseMsg = new ResponseMsg(this);
        prefs = new SharedPreferenceManager(this);

        adapter = new InstallmentAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());

        loading.show();
        // The id travels as a query parameter on a GET with no body; for example, loanId 7 appends
        // "?loan_id=7" to installmentsUrl.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, installmentsUrl + "?loan_id=" + loanId, null,
                response -> {
                    try {
                        // A false status leaves the previous rows and the no-data view as they
                        // were; a missing status or data key throws JSONException, which is only
                        // logged.
                        if (response.getBoolean("status")) {
                            // Clearing before the loop keeps rows from a previous response from
                            // mixing with the new ones.
                            items.clear();
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                Installment installment = new Installment();
                                installment.billNo = item.getInt("bill_no");
                                installment.amount = item.getString("amount");
                                installment.lastDate = item.getString("last_date");
                                installment.status = item.getString("status");
                                items.add(installment);
                            }
                            adapter.notifyDataSetChanged();
                            // The no-data view appears only after a true-status response whose
                            // data array is empty.
                            noDataText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This sits after the try/catch, so the dialog also closes on a false status
                    // and on a parse error.
                    loading.dismiss();
                }, new ActivityErrorHandler(this, loading, responseMsg)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read from preferences each time Volley asks for headers, not when
                // the request is built.
                headers.put("Authorization", "Bearer " + prefs.getAuthToken());
                return headers;
            }
        };
        // Turns off Volley's response cache so every opening of the screen fetches fresh rows.
        request.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }
}
