/*
 * Send screen. onViewCreated decodes the API URL from native data(), sets up a three-column grid
 * of mobile banking items and binds five service rows to SendClickListener codes 0–4. Each
 * onResume shows the loader and requests the list again with MobileBankingListRequest.
 * MobileBankingListListener refills mobileBankingItems and dismisses the loader through
 * DismissRunnable, and SendErrorListener receives failures. onResume relies on loading, apiUrl and
 * sharedPreferenceManager, which onViewCreated sets; the fragment lifecycle runs onViewCreated
 * before onResume.
 */
package com.zalvafen.topup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.zalvafen.topup.adapters.HomeMobileBankingAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.MBankingModel;
import com.zalvafen.topup.utils.Base;

import java.util.ArrayList;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.Volley;

public class SendFragment extends Fragment {

    public static final int DEFAULT_FLAG = 0;

    static {
        // The native data() method is resolved from this library; if it cannot be loaded, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    // JNI method declaration
    private native String data();

    public SendFragment() {
    }

    public LinearLayout rechargeLayout, remittanceLayout, billPayLayout, bankLayout, loanLayout;
    public RecyclerView itemRecycler;

    public ArrayList<MBankingModel> mobileBankingItems;
    public HomeMobileBankingAdapter bankingAdapter;
    public SharedPreferenceManager sharedPreferenceManager;
    public Loading loading;
    public ResponseMsg responseMsg;

    /**
     * Built in onViewCreated and used by every onResume request; it stays null when the native
     * string does not split into three parts.
     */
    public String apiUrl;

    @Override
    public final void onResume() {
        super.onResume();
        // A new request and listener pair is built on every resume, so returning to the screen
        // reloads the list.
        loading.show();
        MobileBankingListRequest sendRequest = new MobileBankingListRequest(this, apiUrl,
                new MobileBankingListListener(this),
                new SendErrorListener(this));
        sendRequest.setShouldCache(false);
        // The request is queued only while the fragment is attached and has a context, each time
        // on a new queue. Its cache use is turned off and the queue's cache is cleared.
        if (isAdded() && getContext() != null) {
            RequestQueue requestQueue = Volley.newRequestQueue(requireContext());
            requestQueue.add(sendRequest);
            requestQueue.getCache().clear();
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_send, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Exactly three colon-separated parts are required: the first two go to Base.decode and
        // the third is appended unchanged. split drops trailing empty strings, so "a:b:" yields
        // only two parts.
        String[] items = data().split(":");
        if (items.length == 3) {
            apiUrl = Base.decode(items[0], items[1]) + items[2];
        }

        itemRecycler = view.findViewById(ViewIds.mBankingItems);
        bankLayout = view.findViewById(ViewIds.bankLay);
        remittanceLayout = view.findViewById(ViewIds.remittanceLay);
        rechargeLayout = view.findViewById(ViewIds.rechargeLay);
        loanLayout = view.findViewById(ViewIds.loanLay);
        billPayLayout = view.findViewById(ViewIds.billPayLay);

        // requireContext throws if the fragment is not attached; onViewCreated runs while it is
        // attached.
        sharedPreferenceManager = new SharedPreferenceManager(requireContext());
        loading = new Loading(requireContext());
        responseMsg = new ResponseMsg(requireContext());

        // The adapter keeps this list object, and MobileBankingListListener clears and refills it in place,
        // so the field must not be reassigned to a new list.
        mobileBankingItems = new ArrayList<>();
        // The adapter also receives a SendErrorListener for this fragment.
        bankingAdapter = new HomeMobileBankingAdapter(requireContext(), mobileBankingItems, new SendErrorListener(this));
        // The grid has three columns, and LinearSnapHelper makes scrolling settle on an item.
        itemRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        new LinearSnapHelper().attachToRecyclerView(itemRecycler);
        itemRecycler.setAdapter(bankingAdapter);

        // Each code selects one action inside SendClickListener; the five rows use 0 to 4.
        remittanceLayout.setOnClickListener(new SendClickListener(this, 0));
        rechargeLayout.setOnClickListener(new SendClickListener(this, 1));
        billPayLayout.setOnClickListener(new SendClickListener(this, 2));
        bankLayout.setOnClickListener(new SendClickListener(this, 3));
        loanLayout.setOnClickListener(new SendClickListener(this, 4));

    }
}
