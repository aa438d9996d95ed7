package com.zalvafen.topup.fragments;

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

import java.util.ArrayList;

/**
 * Promo list screen. It resolves the promo address natively and fills the list from one request.
 */
public class PromoFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;

    static {
        // This runs in a static block, so the library is loaded before loadPromoOffers is first
        // called.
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
     * The final list is shared with the adapter, so the adapter sees whatever is added to it.
     */
    public final ArrayList promoList = new ArrayList<>();


    @Override
    public final View z(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(LayoutIds.fragment_promo, viewGroup, false);
    }

    @Override
    public final void J(View view) {
        // Exactly three ':'-separated parts are required. Otherwise promoUrl keeps its prior
        // value, which is null on first load.
        String[] cyberpunkPromoOfferParts = loadPromoOffers().split(":");
        if (cyberpunkPromoOfferParts.length == 3) {
            promoUrl = Base.decode(cyberpunkPromoOfferParts[0], cyberpunkPromoOfferParts[1]) + cyberpunkPromoOfferParts[2];
        }

        recyclerView = view.findViewById(ViewIds.itemRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));

        promoAdapter = new PromoAdapter(n(), promoList, new PromoFragmentCallback(this));
        recyclerView.setAdapter(promoAdapter);
        loading = new Loading(n());
        new ResponseMsg(n());
        sharedPreferenceManager = new SharedPreferenceManager(n());

        loading.show();
        // PromoFragmentCallback receives the success result, and PromoFragment$1 receives errors.
        PromoFragment$2 promoRequest = new PromoFragment$2(this, promoUrl,
                new PromoFragmentCallback(this),
                new PromoFragment$1(this));
        R2.b_2.o(n()).a(promoRequest);


    }
}
