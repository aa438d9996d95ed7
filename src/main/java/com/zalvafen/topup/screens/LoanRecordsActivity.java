/*
 * Lists the user's loans. onCreate only builds the endpoint address and binds the RecyclerView to
 * the shared records list. The GET itself is in onResume, so the list is fetched again whenever
 * the screen comes back to the front, for example after returning from a loan's installments. Each
 * true-status response replaces records in place and notifies LoanRecordsAdapter, which holds the
 * same list. The loading dialog opens at the start of every fetch and is closed by the callback or
 * by ActivityErrorHandler.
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
import com.zalvafen.topup.adapters.LoanRecordsAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.LoanRecords;
import com.zalvafen.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

/**
 * The user's loans (LoanRecordsAdapter), reloaded on every resume. An accepted or closed loan's
 * button opens its installments.
 */
public class LoanRecordsActivity extends BaseActivity {
    static {
        // The native method below binds to this library when the class loads.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns a colon-separated string from native-lib; onCreate uses it only when it splits into
     * exactly three parts.
     */
    private native String loanRecords();

    public String recordsUrl;
    public RecyclerView recyclerView;
    public View noDataText;
    /**
     * Final and shared by reference with LoanRecordsAdapter; it is only cleared and refilled,
     * never replaced.
     */
    public final ArrayList<LoanRecords> records = new ArrayList<>();
    public LoanRecordsAdapter adapter;
    public Loading loading;
    public ResponseMsg responseMsg;
    public SharedPreferenceManager prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(R.layout.activity_loan_records);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The native value splits on ':' into three parts: the first two go through Base.decode
        // and the third is appended. Any other shape leaves recordsUrl null.
        String[] parts = loanRecords().split(":");
        if (parts.length == 3) {
            recordsUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }

        recyclerView = findViewById(R.id.itemRecycler);
        noDataText = findViewById(R.id.no_data);
        loading = new Loading(this);
        responseMsg = new ResponseMsg(this);
        prefs = new SharedPreferenceManager(this);

        adapter = new LoanRecordsAdapter(this, records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreate on the first start, so the initial load happens here
        // too. Every resume shows the dialog and sends a new request.
        loading.show();
        // There is no query parameter; the only per-user input is the Authorization header.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, recordsUrl, null, response -> {
            try {
                // A false status keeps the rows from the last successful load.
                if (response.getBoolean("status")) {
                    // Clearing first stops repeated resumes from appending duplicates of the same
                    // loans.
                    records.clear();
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        LoanRecords record = new LoanRecords();
                        record.id = item.getInt("id");
                        record.totalAmount = item.getString("total_amount");
                        record.totalDueAmount = item.getString("total_due_amount");
                        record.perInstallment = item.getString("per_installment");
                        // paid_installments and total_installments are read as ints, while the
                        // amounts stay strings exactly as the server sent them.
                        record.paidInstallments = item.getInt("paid_installments");
                        record.totalInstallments = item.getInt("total_installments");
                        record.status = item.getString("status");
                        records.add(record);
                    }
                    adapter.notifyDataSetChanged();
                    // The no-data view shows only when a true-status response carries an empty
                    // data array.
                    noDataText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This sits after the try/catch, so the dialog closes on a false status and on a parse
            // error as well.
            loading.dismiss();
        }, new ActivityErrorHandler(this, loading, responseMsg)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read each time headers are requested.
                headers.put("Authorization", "Bearer " + prefs.getAuthToken());
                return headers;
            }
        };
        // Turns off caching so a resume never serves an older response.
        request.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }
}
