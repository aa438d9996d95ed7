package com.zalvafen.topup.addmoney;

import java.util.HashMap;
import java.util.Map;

import network.HeaderUtil;

import org.json.JSONObject;

class AddmoneyRequest extends x0.f {
    public final AddmoneyActivity activity;

    public AddmoneyRequest(AddmoneyActivity activity, String url, JSONObject payload,
                           E1.j listener, AddmoneyResponseListener addmoneyResponseListener) {
        // activity is assigned only after super returns, and h reads activity.prefs, so prefs must
        // be set before this request is queued.
        super(1, url, payload, listener, addmoneyResponseListener);
        this.activity = activity;
    }

    // Request headers carrying the bearer token
    @Override
    public Map h() {
        HashMap headers = new HashMap();
        StringBuilder authHeader = new StringBuilder();
        authHeader.append("Bearer ");
        // Builds the same "Bearer " prefix and "Authorization" key as the gateway list request in
        // AddMoney.
        HeaderUtil.putToken(activity.prefs, authHeader, headers, "Authorization");
        return headers;
    }
}
