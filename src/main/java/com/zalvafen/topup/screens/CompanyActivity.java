/*
 * Shows company information: an HTML about text and a two-column grid of five license entries, all
 * filled from one authorized JSON request. onCreate does all the work: it builds aboutLink from
 * the native aboutCompany() string, sets up the views and a LicenseAdapter over the licenses list
 * with the activity passed as its OnLicenseClickListener, shows the loading dialog and sends the
 * request on a new queue. Because the request is made in onCreate, data loads once per creation,
 * not on each resume. The response handler rebuilds the list in a fixed order, sets the text and
 * schedules CompanyDialogRunnable; onDestroy stops the queue.
 */
package com.zalvafen.topup.screens;

import httpretry.RetryPolicy;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.zalvafen.topup.adapters.LicenseAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.LicenseItem;
import com.zalvafen.topup.utils.Base;

import headers.HeaderHelper;
import base.BaseActivity;
import queues.RequestQueues;
import network.ErrorListener2;
import network.GatewayRequest;
import network.RequestQueue;
import requests.JsonRequest;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Turns off lint's API-level check for the whole class, which covers calls such as
 * Html.fromHtml(String, int), added in API 24.
 */
@SuppressLint("NewApi")
public class CompanyActivity extends BaseActivity implements LicenseAdapter.OnLicenseClickListener {

    private String aboutLink;
    private RecyclerView licensesList;
    private TextView aboutText;
    public ResponseMsg responseMsg;
    public Loading loading;
    private SharedPreferenceManager prefs;
    public View toolbarView;
    /**
     * Final and shared with the adapter: it is cleared and refilled, never replaced, so the
     * adapter always sees the current contents.
     */
    private final ArrayList<LicenseItem> licenses = new ArrayList<>();
    private LicenseAdapter licenseAdapter;
    private RequestQueue listen;
    private static final int defaultCode = 0;


    static {
        System.loadLibrary("native-lib");
    }

    private native String aboutCompany();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        Window window = getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(LayoutIds.activity_company);
        View main = findViewById(ViewIds.main);
        ViewCompat.setOnApplyWindowInsetsListener(main, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        String  mLink = aboutCompany();
        String[] parts = mLink.split(":");
        // Exactly three colon-separated parts are needed; the first two go to Base.decode and the
        // third is appended, otherwise aboutLink stays null.
        if (parts.length == 3)
            aboutLink = Base.decode(parts[0], parts[1]) + parts[2];
        // getRootView returns the topmost view of the hierarchy that holds the toolbar, not the
        // toolbar itself.
        toolbarView = findViewById(ViewIds.toolbar).getRootView();
        licensesList = findViewById(ViewIds.recyclerLicenses);
        aboutText = findViewById(ViewIds.aboutTv);
        responseMsg = new ResponseMsg(this);
        loading = new Loading(this);
        prefs = new SharedPreferenceManager(this);
        // With 2 columns the five license items fill three rows, the last holding one item.
        licensesList.setLayoutManager(new GridLayoutManager(this, 2));
        licenseAdapter = new LicenseAdapter(licenses, this);
        licensesList.setAdapter(licenseAdapter);
        View backButton = findViewById(ViewIds.backBtn);
        backButton.setOnClickListener(new ActivityFinishListener(this, 3));
        // Shown before the request is queued; the dismissal runnable is posted on both status
        // outcomes.
        loading.show();
        GatewayRequest<JSONObject> jsonObjectRequest = new JsonRequest<JSONObject>(0,
                aboutLink, null,
                new ErrorListener2<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getBoolean("status")) {
                                // data and about_company are required, and getJSONObject or
                                // getString throw if they are missing; the license fields use
                                // optString with a "" default instead.
                                JSONObject data = response.getJSONObject("data");
                                String aboutCompany = data.getString("about_company");
                                // Built in a separate list, so licenses is not touched until every
                                // field has been read.
                                ArrayList<LicenseItem> newLicenses = new ArrayList<>();
                                String tradeLicense = data.optString("trade_license", "");
                                String tinCert = data.optString("tin_certificate", "");
                                String rjscLicense = data.optString("rjsc_license", "");
                                String btrcLicense = data.optString("btrc_license", "");
                                String binCert = data.optString("bin_certificate", "");

// Add to list
                                newLicenses.add(new LicenseItem(
                                        DrawableRes.ic_document_placeholder,
                                        getString(StringIds.license_trade),
                                        getString(StringIds.subtitle_tap_to_view),
                                        TextUtils.isEmpty(tradeLicense) ? "" : tradeLicense));

                                // Each ternary returns "" for an empty value and the value itself
                                // otherwise, so the last argument is the field's optString result.
                                newLicenses.add(new LicenseItem(
                                        DrawableRes.ic_document_placeholder,
                                        getString(StringIds.license_tin),
                                        getString(StringIds.subtitle_tap_to_view),
                                        TextUtils.isEmpty(tinCert) ? "" : tinCert));

                                newLicenses.add(new LicenseItem(
                                        DrawableRes.ic_document_placeholder,
                                        getString(StringIds.license_rjsc),
                                        getString(StringIds.subtitle_tap_to_view),
                                        TextUtils.isEmpty(rjscLicense) ? "" : rjscLicense));

                                // BIN is added before BTRC even though btrc_license is read first;
                                // grid positions follow the add order: 0 trade, 1 TIN, 2 RJSC, 3
                                // BIN, 4 BTRC.
                                newLicenses.add(new LicenseItem(
                                        DrawableRes.ic_document_placeholder,
                                        getString(StringIds.license_bin),
                                        getString(StringIds.subtitle_tap_to_view),
                                        TextUtils.isEmpty(binCert) ? "" : binCert));

                                newLicenses.add(new LicenseItem(
                                        DrawableRes.ic_document_placeholder,
                                        getString(StringIds.license_btrc),
                                        getString(StringIds.subtitle_tap_to_view),
                                        TextUtils.isEmpty(btrcLicense) ? "" : btrcLicense));

// Update list
                                licenses.clear();
                                licenses.addAll(newLicenses);
                                // runOnUiThread runs the notify at once when already on the UI
                                // thread, and otherwise posts it there.
                                runOnUiThread(() -> licenseAdapter.notifyDataSetChanged());


// Update about text
                                aboutText.setText(Html.fromHtml(aboutCompany, Html.FROM_HTML_MODE_LEGACY));
                            }
                            // Runs on both status outcomes, since only the parsing sits inside the
                            // status check; CompanyDialogRunnable gets code 1 and runs 100 ms
                            // later.
                            new Handler().postDelayed(new CompanyDialogRunnable(CompanyActivity.this, 1),100);


                        } catch (JSONException e) {
                            // JSON errors are rethrown unchecked from the callback.
                            throw new RuntimeException(e);
                        }


                    }
                }, new ActivityErrorHandler(this, 2)) {
            @Override
            public Map<String, String> getHeaders() {
                // A fresh map on each call; HeaderHelper adds the token from prefs under
                // "Authorization", starting from the "Bearer " prefix.
                HashMap<String, String> params = new HashMap<>();
                StringBuilder apiKey = new StringBuilder("Bearer ");
                HeaderHelper.appendToken(prefs, apiKey, params, "Authorization");
                return params;
            }
        };

        jsonObjectRequest.shouldCache = false;
        listen = RequestQueues.newQueue(this);
        // A RetryPolicy built with 10000 is attached before the request is added to the queue.
        jsonObjectRequest.retryPolicy = new RetryPolicy(10000);

        listen.add(jsonObjectRequest);
        listen.dispatcher.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No null check is made here; listen is assigned in onCreate before the request is queued.
        listen.queue.stop();
    }
}
