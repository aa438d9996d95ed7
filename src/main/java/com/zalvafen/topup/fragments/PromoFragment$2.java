package com.zalvafen.topup.fragments;

import java.util.HashMap;
import java.util.Map;

import w0.l_2;

/**
 * Builds the same single Authorization header as the profile requests.
 */
class PromoFragment$2 extends x0.f {
    public final PromoFragment fragment;

    public PromoFragment$2(PromoFragment promoFragment, String url, PromoFragmentCallback listener, l_2 errorListener) {
        super(0, url, null, listener, errorListener);
        this.fragment = promoFragment;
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
