/*
 * Shows a list of admin users fetched from a server, plus a card whose click target is a WhatsApp
 * contact taken from the same response. onCreate builds the request URL from the native admins()
 * string and wires the RecyclerView to an AdminAdapter over the shared items list. Every onResume
 * shows the loading dialog and sends an authorized JSON request through the queue kept in listen.
 * The response handler refills items, notifies the adapter and schedules the dialog's dismissal,
 * and onDestroy stops the queue. onCreate must run before onResume, because the request reads
 * adminLink, prefs and loading.
 */
package com.zalvafen.topup.screens;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.zalvafen.topup.adapters.AdminAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.Users;
import com.zalvafen.topup.utils.Base;

import headers.HeaderHelper;
import base.BaseActivity;
import queues.RequestQueues;
import network.ErrorListener2;
import network.GatewayRequest;
import network.RequestQueue;
import requests.JsonRequest;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ChatActivity extends BaseActivity {
    /**
     * Request URL, set in onCreate; it stays null unless the native string splits into exactly
     * three parts.
     */
    private String adminLink;
    private RecyclerView recyclerView;
    private ArrayList<Users> items;
    private AdminAdapter adapter;
    private CardView whatsAppCard;
    public Loading loading;
    private SharedPreferenceManager prefs;
    private RequestQueue listen;
    private static final int defaultCode = 0;


    static {
        // The static initializer loads the library when the class is initialized, before any
        // instance can call admins(); a native call with no loaded implementation throws
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
    private native String admins();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        Window window = getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(LayoutIds.activity_chat);
        View main = findViewById(ViewIds.main);
        // EdgeToEdge lets content draw under the system bars, so the root is padded by their
        // insets; returning the insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(main, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        String  mLink = admins();
        // The first two parts go to Base.decode and the third is appended as is, so a string
        // shaped "x:y:z" gives decode(x, y) + "z"; two or four parts leave adminLink null.
        String[] parts = mLink.split(":");
        if (parts.length == 3)
            adminLink = Base.decode(parts[0], parts[1]) + parts[2];

        View backBtn = findViewById(ViewIds.backBtn);
        backBtn.setOnClickListener(new ActivityFinishListener(this, 2));
        recyclerView = findViewById(ViewIds.recyclerView);
        whatsAppCard = findViewById(ViewIds.wpCardLay);
        loading = new Loading(this);
        prefs = new SharedPreferenceManager(this);
        items = new ArrayList<>();
        // The adapter holds the same list object that the response handler clears and refills, so
        // changes show only after notifyDataSetChanged.
        adapter = new AdminAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Keeps up to 13 off-screen item views cached before they go back to the shared recycled
        // pool.
        recyclerView.setItemViewCacheSize(13);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown on every resume; it is closed by the delayed DialogDismisser3 when status is true,
        // or directly at the else branch when status is false.
        loading.show();
        GatewayRequest<JSONObject> jsonObjectRequest = new JsonRequest<JSONObject>(0,
                adminLink, null,
                new ErrorListener2<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A false status leaves items and visibility unchanged and only
                            // dismisses the dialog.
                            if (response.getBoolean("status")) {
                                if (response.has("data")) {
                                    // The contact is read from the top level of the response, not
                                    // from data; a missing "whatsapp" key throws JSONException
                                    // before the list is touched.
                                    String whatsapp = response.getString("whatsapp");
                                    whatsAppCard.setOnClickListener(new ContactLinkClickListener(ChatActivity.this, whatsapp, 2));

                                    // The list is cleared before parsing, so each resume replaces
                                    // rather than appends. For example, data
                                    // [{"id":5,"name":"A"},{"id":7,"name":"B"}] leaves exactly two
                                    // Users.
                                    items.clear();
                                    JSONArray data = response.getJSONArray("data");
                                    if(data.length() >0){
                                        for(int i =0; i<data.length(); i++){
                                            JSONObject object = data.getJSONObject(i);
                                            Users users = new Users();
                                            // getInt and getString throw if a key is missing;
                                            // earlier elements then stay in items, but no notify
                                            // is called.
                                            users.id = object.getInt("id");
                                            users.name = object.getString("name");

                                            items.add(users);
                                        }
                                        adapter.notifyDataSetChanged();
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }else {
                                        // An empty array clears the list and shows this toast. Visibility is left
                                        // as it was.
                                        adapter.notifyDataSetChanged();
                                        showToast("No data found error 1");
                                    }

                                } else {
                                    showToast("No data found error 2");
                                    // Here items is not cleared, so the adapter still holds the
                                    // previous entries while the list is hidden.
                                    recyclerView.setVisibility(View.GONE);
                                }
                                // On status true the dialog closes through DialogDismisser3 with
                                // code 2, 400 ms after the response is handled.
                                new Handler().postDelayed(new DialogDismisser3(2, ChatActivity.this), 400);

                            } else {
                                loading.dismiss();
                            }
                        } catch (JSONException e) {
                            // JSON errors are rethrown as an unchecked exception from the
                            // callback.
                            throw new RuntimeException(e);
                        }

                    }
                }, new ActivityErrorHandler(this, 1)) {
            @Override
            public Map<String, String> getHeaders() {
                // A new map is built on each call; the token is added by HeaderHelper from prefs,
                // with the "Bearer " prefix and the "Authorization" header name.
                HashMap<String, String> params = new HashMap<>();
                StringBuilder apiKey = new StringBuilder("Bearer ");
                HeaderHelper.appendToken(prefs, apiKey, params, "Authorization");
                return params;
            }
        };

        jsonObjectRequest.shouldCache = false;
        // One queue serves every resume, and its dispatcher is started only after the request
        // is added.
        if (listen == null) listen = RequestQueues.newQueue(this);
        listen.add(jsonObjectRequest);
        listen.dispatcher.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before its first resume created the queue.
        if (listen != null) listen.queue.stop();
    }

    private void showToast(String text) {
        // Short-duration toast on this activity's context.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

}
