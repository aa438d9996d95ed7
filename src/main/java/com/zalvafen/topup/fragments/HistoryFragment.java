/*
 * Shows the signed-in user's transaction history in a vertical list and offers a PDF report
 * download. onViewCreated builds two endpoint addresses from native strings, binds the views and
 * attaches an empty list to the adapter. onResume then fetches the history with a bearer token
 * from SharedPreferenceManager each time the fragment resumes, and refills that same list. The
 * download button hands a DownloadManager request, carrying the same token, to the system and
 * names the file after NCCFragment's static userName. Each address is assigned only when its
 * native string splits into exactly three parts.
 */
package com.zalvafen.topup.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalvafen.topup.R;
import com.zalvafen.topup.adapters.HistoryAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.HistoryItem;
import com.zalvafen.topup.utils.Base;

import network.RequestQueues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HistoryFragment extends Fragment {
    static {
        // Runs once when the class loads and must succeed before histories() or downloadPdf() are
        // called; if the library cannot be found, the JVM throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns a colon-separated string from the native library; onViewCreated expects three parts
     * and builds historyUrl from them.
     */
    private native String histories();

    /**
     * Same contract as histories(), but it feeds downloadUrl instead.
     */
    private native String downloadPdf();

    public ArrayList historyItems;
    public RecyclerView historyRecycler;
    public HistoryAdapter historyAdapter;
    public String historyUrl , downloadUrl;
    public ResponseMsg responseMsg;
    public Loading loading;
    public SharedPreferenceManager prefs;
    public ImageView downloadButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a part count other than three, the branch is skipped and historyUrl keeps its
        // previous value, which is null on a fresh instance; onResume then requests that value.
        String[] historyParts = histories().split(":");
        if (historyParts.length == 3) {
            String user = historyParts[0];
            String pass = historyParts[1];
            String offset = historyParts[2];
            // The first two parts go through Base.join and the third is appended unchanged.
            historyUrl = Base.join(user, pass) + offset;
        }
        String[] pdfParts = downloadPdf().split(":");
        if (pdfParts.length == 3) {
            String id = pdfParts[0];
            String passcode = pdfParts[1];
            String pdf = pdfParts[2];
            downloadUrl = Base.join(id, passcode) + pdf;
        }


        historyRecycler=view.findViewById(R.id.itemRecycler);
        downloadButton = view.findViewById(R.id.downloadPdf);
        responseMsg = new ResponseMsg(getContext());
        loading = new Loading(getContext());
        prefs = new SharedPreferenceManager(getContext());


        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Downloading Report...", Toast.LENGTH_SHORT).show();

                // downloadUrl is read at click time, so the address built in onViewCreated is the
                // one used.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setTitle("Transaction_Report.pdf");
                request.setDescription("Downloading your transaction history...");
                // DownloadManager performs the fetch itself, so the bearer token has to be
                // attached here as a request header rather than through Volley.
                request.addRequestHeader("Authorization", "Bearer " + prefs.getAuthToken());
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // userName is static on NCCFragment and is filled by its dashboard response; if
                // that has not run yet, string concatenation writes "null" into the file name.
                String userName = NCCFragment.userName;
                String timestamp = String.valueOf(System.currentTimeMillis());
                // For example, userName "u1" at 1700000000000 ms gives "u1_1700000000000.pdf", so
                // repeat downloads get distinct names.
                String fileName = userName + "_" + timestamp + ".pdf";
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                // getSystemService may return null, hence the check; in that case the toast has
                // already been shown but nothing is queued.
                DownloadManager downloadManager = (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager != null) {
                    downloadManager.enqueue(request);
                }
            }
        });

        // onResume clears and refills this same list before notifying historyAdapter.
        historyItems = new ArrayList<HistoryItem>();
        historyAdapter = new HistoryAdapter(getContext(), historyItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        historyRecycler.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its size may change with its content.
        historyRecycler.setHasFixedSize(false);
        historyRecycler.setAdapter(historyAdapter);

    }
    @Override
    public void onResume() {
        super.onResume();
        loading.show();
        // Runs on every resume, so returning to the screen reloads the history; the success
        // listener dismisses the loader shown just above on every path it takes.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, historyUrl, null,
                response -> {
                    // When status is false, the list and adapter are left untouched and only the
                    // loader is closed.
                    try {
                        // Check if the 'status' is true
                        if (response.getBoolean("status")) {
                            // Get the 'data' JSONArray
                            JSONArray dataArray = response.getJSONArray("data");

                            // Clear the existing items in the list
                            historyItems.clear();

                            // Loop through each item in the dataArray
                            for (int i = 0; i < dataArray.length(); i++) {
                                // The list was cleared before this loop so items do not pile up
                                // across resumes. If a field below is missing, the getter throws
                                // and the items parsed so far stay in the list; for example, a bad
                                // third entry leaves the first two shown.
                                JSONObject itemObject = dataArray.getJSONObject(i);

                                // Parse each field in the item and create a HistoryItem object
                                int id = itemObject.getInt("id");
                                String historyType = itemObject.getString("history_type");
                                String amount = itemObject.getString("amount");
                                String status = itemObject.getString("status");
                                String createdAt = itemObject.getString("created_at");

                                // Parse the 'details' JSONObject into a HashMap
                                Map<String, String> detailsMap = new HashMap<>();
                                JSONObject detailsObject = itemObject.getJSONObject("details");
                                Iterator<String> keys = detailsObject.keys();

                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String value = detailsObject.getString(key);
                                    detailsMap.put(key, value);
                                }

                                // Create a HistoryItem with the parsed data
                                HistoryItem historyItem = new HistoryItem(id, historyType, amount, status, createdAt, detailsMap);
                                historyItems.add(historyItem);
                            }

                            // Notify the adapter that the data has changed
                            historyAdapter.notifyDataSetChanged();
                        }
                        // Dismisses the loader 100 ms later, whether or not status was true.
                        new Handler().postDelayed(() -> {
                            loading.dismiss();
                        }, 100);



                    } catch (JSONException e) {
                        // On malformed JSON the adapter is refreshed with whatever was added
                        // before the failure, and the loader closes at once.
                        e.printStackTrace();
                        historyAdapter.notifyDataSetChanged();
                        loading.dismiss();
                    }
                },
                new FragmentResponseHandler(0, this)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built fresh on each call, so the current token from prefs is sent, retries
                // included.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefs.getAuthToken());
                return headers;
            }
        };
        // Turns off Volley's response cache so each resume fetches current data.
        request.setShouldCache(false);
        RequestQueue requestQueue = RequestQueues.getInstance(getContext());
        // Sets a 10-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
        requestQueue.start();

    }

    /**
     * Names the history list's response callback for DismissRunnable, whose code 0 closes the loader
     * of the fragment it carries.
     */
    static class ResponseCallback {
        public final HistoryFragment fragment;

        public ResponseCallback(HistoryFragment fragment) {
            this.fragment = fragment;
        }
    }
}
