package com.zalvafen.topup.extras;

import java.util.HashMap;
import java.util.Map;

import w0.m_2;

class DrivePurchase$3 extends x0.f {
    public final DrivePurchase drivePurchase;

    public DrivePurchase$3(DrivePurchase drivePurchase, String url, m_2 listener, DrivePurchaseErrorListener errorListener) {
        super(0, url, null, listener, errorListener);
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
