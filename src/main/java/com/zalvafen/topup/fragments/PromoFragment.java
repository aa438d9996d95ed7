/*
 * Promo screen. It decodes the promo URL from a native method, shows promoList in a vertical
 * RecyclerView, then shows the loader and queues a PromoRequest. PromoFragmentCallback handles the
 * response and PromoFragment$1 handles errors. After the request is queued, DriveOffers is started
 * with the same view, without waiting for the response.
 */
package com.zalvafen.topup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.zalvafen.topup.adapters.PromoAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.utils.Base;

import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class PromoFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;

    static {
        System.loadLibrary("native-lib");
    }

    // JNI method declaration
    private native String loadPromoOffers();


    public PromoFragment() {
    }

    public SharedPreferenceManager sharedPreferenceManager;
    public RecyclerView recyclerView;
    public PromoAdapter promoAdapter;
    public Loading loading;

    public String promoUrl;
    
    /**
     * Final and handed to the adapter, so any update must change this list in place.
     */
    public final ArrayList promoList = new ArrayList<>();


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_promo, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Exactly three colon-separated parts are required; otherwise promoUrl stays null and that
        // null is passed to PromoRequest.
        String[] cyberpunkPromoOfferParts = loadPromoOffers().split(":");
        if (cyberpunkPromoOfferParts.length == 3) {
            promoUrl = Base.decode(cyberpunkPromoOfferParts[0], cyberpunkPromoOfferParts[1]) + cyberpunkPromoOfferParts[2];
        }

        recyclerView = view.findViewById(ViewIds.itemRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // One PromoFragmentCallback instance serves the adapter and a separate one serves as the
        // request listener.
        promoAdapter = new PromoAdapter(getContext(), promoList, new PromoFragmentCallback(this));
        recyclerView.setAdapter(promoAdapter);
        loading = new Loading(getContext());
        new ResponseMsg(getContext());
        sharedPreferenceManager = new SharedPreferenceManager(getContext());

        // The loader is shown before queuing; PromoFragment$1 dismisses it on error.
        loading.show();
        PromoRequest promoRequest = new PromoRequest(this, promoUrl,
                new PromoFragmentCallback(this),
                new PromoFragment$1(this));
        Volley.newRequestQueue(getContext()).add(promoRequest);
        new DriveOffers(this, view).load();


    }
}
