package com.zalvafen.topup.fragments;

import java.util.HashMap;
import java.util.Map;

import w0.m_2;

/**
 * Builds the same single Authorization header as the other requests.
 */
class SendFragment$2 extends x0.f {
    public final SendFragment fragment;

    public SendFragment$2(SendFragment sendFragment, String url, m_2 listener, SendErrorListener sendErrorListener) {
        super(0, url, null, listener, sendErrorListener);
        this.fragment = sendFragment;
    }

    @Override
    public Map<String, String> h() {
        HashMap<String, String> headers = new HashMap<String, String>();

        // The builder is passed on already holding "Bearer ", together with the map and the header
        // key.
        StringBuilder append = new StringBuilder();
        append.append("Bearer ");
        g1.a_2.l(fragment.sharedPreferenceManager, append, headers, "Authorization");
        return headers;
    }
}
