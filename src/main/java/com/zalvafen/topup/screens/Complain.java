/*
 * Shows support contact cards for Telegram and WhatsApp whose click targets come from a server
 * response. onCreate builds supportLink from the native getSupport() string and finds the cards.
 * Each onResume shows the loading dialog and sends an authorized JSON request through a queue
 * created once and kept in listen. On status true the handler gives each card a
 * ContactLinkClickListener holding the link read from data, and on either status it schedules
 * DialogDismisser3 after 100 ms. Until such a response arrives, this class sets no click listener
 * on the cards.
 */
package com.zalvafen.topup.screens;

import httpretry.RetryPolicy;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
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
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.cardview.widget.CardView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class Complain extends BaseActivity {
    private String supportLink;
    private CardView whatsAppCard, telegramCard;
    public ResponseMsg responseMsg;
    public Loading loading;
    private SharedPreferenceManager prefs;
    private RequestQueue listen;
    private static final int defaultCode = 0;

    static {
        System.loadLibrary("native-lib");
    }

    private native String getSupport();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        Window window = getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(LayoutIds.activity_complain);
        View main = findViewById(ViewIds.main);
        ViewCompat.setOnApplyWindowInsetsListener(main, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        String  mLink = getSupport();
        String[] parts = mLink.split(":");
        // supportLink stays null unless the native string has exactly three colon-separated parts.
        if (parts.length == 3)
            supportLink = Base.decode(parts[0], parts[1]) + parts[2];
        whatsAppCard = findViewById(ViewIds.wpCardLay);
        telegramCard = findViewById(ViewIds.tgCardLay);
        responseMsg = new ResponseMsg(this);
        loading = new Loading(this);
        prefs = new SharedPreferenceManager(this);
        View backButton = findViewById(ViewIds.backBtn);
        backButton.setOnClickListener(new ActivityFinishListener(this, 4));
    }

    @Override
    public void onResume() {
        super.onResume();
        loading.show();
        GatewayRequest<JSONObject> jsonObjectRequest = new JsonRequest<JSONObject>(0,
                supportLink, null,
                new ErrorListener2<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Logs the whole response at error level under the tag "@@@" before any
                        // parsing.
                        Log.e("@@@", response.toString());
                        try {
                            if (response.getBoolean("status")) {
                                JSONObject data = response.getJSONObject("data");
                                // Both keys are read before either listener is set, so a missing
                                // telegram or whatsapp key throws and leaves the cards as they
                                // were.
                                String telegram = data.getString("telegram");
                                String whatsapp = data.getString("whatsapp");
                                // Each resume replaces the previous listeners with ones built from
                                // the newest response.
                                telegramCard.setOnClickListener(new ContactLinkClickListener(Complain.this, telegram, 0));
                                whatsAppCard.setOnClickListener(new ContactLinkClickListener(Complain.this, whatsapp, 1));
                            }
                            // Posted whether status is true or false; only a JSON error skips it.
                            new Handler().postDelayed(new DialogDismisser3(3, Complain.this), 100);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }

                    }
                }, new ActivityErrorHandler(this, 3)) {
            @Override
            public Map<String, String> getHeaders() {
                // A new map on each call; HeaderHelper fills the "Authorization" entry from prefs,
                // starting from the "Bearer " prefix.
                HashMap<String, String> params = new HashMap<>();
                StringBuilder apiKey = new StringBuilder("Bearer ");
                HeaderHelper.appendToken(prefs, apiKey, params, "Authorization");
                return params;
            }
        };

        jsonObjectRequest.shouldCache = false;
        // Created on the first resume and reused after that, so later resumes add their requests
        // to the same queue.
        if (listen == null) listen = RequestQueues.newQueue(this);
        // A RetryPolicy built with 10000 is set before the request is queued.
        jsonObjectRequest.retryPolicy = new RetryPolicy(10000);

        listen.add(jsonObjectRequest);
        listen.dispatcher.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before the first resume.
        if (listen != null) listen.queue.stop();
    }
}
