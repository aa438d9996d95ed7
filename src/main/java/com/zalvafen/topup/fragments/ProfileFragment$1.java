package com.zalvafen.topup.fragments;

import java.util.HashMap;
import java.util.Map;

/**
 * Profile request. Its header map carries only the Authorization entry.
 */
class ProfileFragment$1 extends x0.f {
    public final ProfileFragment fragment;

    public ProfileFragment$1(ProfileFragment profileFragment, String url, ProfileResponseCallback listener, ProfileResponseCallback errorListener) {
        super(0, url, null, listener, errorListener);
        this.fragment = profileFragment;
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
