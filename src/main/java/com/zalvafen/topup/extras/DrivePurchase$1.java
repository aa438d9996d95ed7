package com.zalvafen.topup.extras;

import E1.j;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DrivePurchase$1 extends x0.f {
    public final DrivePurchase drivePurchase;

    public DrivePurchase$1(DrivePurchase drivePurchase, String url, JSONObject jsonRequest, j responseListener, DrivePurchaseErrorListener listener) {
        super(1, url, jsonRequest, responseListener, listener);
        this.drivePurchase = drivePurchase;
    }

    @Override
    public final Map h() {
        HashMap<String, String> header = new HashMap<>();
        StringBuilder headerBuilder = new StringBuilder();
        headerBuilder.append("Bearer ");
        g1.a_2.l(drivePurchase.prefs, headerBuilder, header, "Authorization");
        return header;
    }
}
