package com.zalvafen.topup.fragments;

import android.widget.Toast;

import w0.l_2;
import w0.o_2;

class PromoFragment$1 implements l_2 {
    public final PromoFragment fragment;

    public PromoFragment$1(PromoFragment promoFragment) {
        this.fragment = promoFragment;
    }

    @Override
    public void e(o_2 error) {
        // Only the exception message is shown; no response body is read here.
        Toast.makeText(fragment.n(), "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
