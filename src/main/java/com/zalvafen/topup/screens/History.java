/*
 * Shows the user's transaction history as a vertical list that is reloaded from the server every
 * time the screen resumes. onCreate builds the request URL from a string returned by the native
 * library, applies system-bar padding, and creates the helpers and the adapter over the
 * historyItems list. onResume shows the loader and sends a GET with a bearer Authorization header.
 * A reply with a true status replaces the list contents with HistoryItem objects built from each
 * "data" entry and refreshes the adapter. DialogDismisser3 is then posted to run 100 ms later.
 */
package com.zalvafen.topup.screens;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import headers.HeaderHelper;

import com.zalvafen.topup.adapters.HistoryAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.HistoryItem;
import com.zalvafen.topup.utils.Base;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class History extends BaseActivity {
    /**
     * URL for the history GET. It stays null unless the native string splits into exactly three
     * parts.
     */
    public String historyValue;
    public SharedPreferenceManager preferences;
    public Loading loading;
    public ResponseMsg responseMsg;
    public RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter, so it has to be changed in place with clear
     * and add rather than reassigned after onCreate.
     */
    public ArrayList historyItems;
    public HistoryAdapter adapter;
    public static final int baseCode = 0;

    // native
    static {
        // The library must be loaded before histories() is called; this static block runs when the
        // class initializes, ahead of onCreate.
        System.loadLibrary("native-lib");
    }
    /**
     * Implemented in the native library; onCreate splits its result on ':'.
     */
    private native String histories();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        // Insets controller chosen by the running API level
        WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(false);
        setContentView(LayoutIds.activity_history);
        View mainView = findViewById(ViewIds.main);
        // Pads the root view by the system-bar insets so content sits clear of the bars that
        // edge-to-edge mode draws over.
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        String encryptedKey = histories();
        String[] keyParts = encryptedKey.split(":");
        // Only a three-part value is used: the first two parts go through Base.resolve and the
        // third is appended unchanged.
        if (keyParts.length == 3) {
            String v = Base.resolve(keyParts[0], keyParts[1])+keyParts[2];
            historyValue = v;
        }

        recyclerView = findViewById(ViewIds.itemRecycler);
        responseMsg=new ResponseMsg(this);
        loading=new Loading(this);
        preferences=new SharedPreferenceManager(this);

        View backButton = findViewById(ViewIds.backBtn);
        backButton.setOnClickListener(new ActivityFinishListener(this,5));

        historyItems=new ArrayList();
        // The adapter holds the list instance that onResume fills later.
        adapter=new HistoryAdapter(this,historyItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen shows the loader and reloads the
        // history.
        loading.show();

        // Volley delivers the response on the main thread, so the list and adapter can be updated
        // directly inside the listener.
        JsonObjectRequest historyRequest=new JsonObjectRequest(Request.Method.GET, historyValue, null, new Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                JSONObject response = (JSONObject) obj;
                try {
                    // If status is false, the list keeps its previous contents and only the
                    // delayed dismissal below runs.
                    if (response.getBoolean("status")) {
                        JSONArray dataArray = response.getJSONArray("data");
                        historyItems.clear(); // Clear existing data

                        // A missing field or a non-object "details" throws into the catch below,
                        // leaving in the list the items added before the failure.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject item = dataArray.getJSONObject(i);
                            int id = item.getInt("id");
                            String historyType = item.getString("history_type");
                            String amount = item.getString("amount");
                            String status = item.getString("status");
                            String createdAt = item.getString("created_at");

                            // Handle 'details' map
                            HashMap<String, String> detailsMap = new HashMap<>();
                            JSONObject details = item.getJSONObject("details");
                            Iterator<String> keys = details.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // getString turns non-string values into text, so numbers in
                                // details are stored in their string form.
                                detailsMap.put(key, details.getString(key));
                            }

                            HistoryItem historyItem = new HistoryItem(id, historyType, amount, status, createdAt, detailsMap);

                            historyItems.add(historyItem);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Posted on both the true and false status paths, after any adapter refresh.
                    new Handler().postDelayed(new DialogDismisser3(4, History.this), 100);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure still refreshes the list with the items added so far and
                    // dismisses the loader at once instead of after the delay.
                    adapter.notifyDataSetChanged();
                    loading.dismiss();
                }
            }
        }, new ActivityErrorHandler(this,4)) {
            @Override
            public Map getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                sb.append("Bearer ");
                HeaderHelper.appendToken(preferences, sb, headers, "Authorization");
                return headers;
            }
        };
        // Caching is off so each resume fetches fresh data instead of a stored reply.
        historyRequest.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(History.this);
        historyRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(historyRequest);
        // The cache is cleared after the request is queued.
        queue.getCache().clear();
    }
}
