/*
 * Error listener for PromoRequest. It toasts "Network error:" with Volley's message and dismisses
 * PromoFragment's loader, without reading any response body or status.
 */
package com.zalvafen.topup.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PromoFragment$1 implements Response.ErrorListener {
    public final PromoFragment fragment;

    public PromoFragment$1(PromoFragment promoFragment) {
        this.fragment = promoFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(fragment.getContext(), "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
        fragment.loading.dismiss();
    }
}
