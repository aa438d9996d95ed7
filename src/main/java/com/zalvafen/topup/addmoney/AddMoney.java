/*
 * Lists gateway entries fetched from a server, and shows a no-data message in place of the list
 * when none come back. onCreateView builds the request URL from the native mobileGateways string
 * and wires the RecyclerView to an adapter over the gateways list. On every resume, onResume shows
 * the loader, sends a GET with a bearer token and refills that list from the JSON reply.
 * AddMoneyGatewayListener serves both as the adapter's item listener and as the request's error
 * listener.
 */
package com.zalvafen.topup.addmoney;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import com.zalvafen.topup.adapters.MobileGatewayAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.MobileGateway;
import com.zalvafen.topup.utils.Base;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import network.HeaderUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddMoney extends Fragment {
    static {
        System.loadLibrary("native-lib");
    }

    private native String mobileGateways();
    public ArrayList<MobileGateway> gateways;
    public RecyclerView recyclerView;
    public Loading loader;
    public SharedPreferenceManager prefs;
    public ResponseMsg responseMsg;
    public TextView noDataText;
    public String gatewayUrl;
    public MobileGatewayAdapter gatewayAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_add_money, container, false);
        String encodedUrl = mobileGateways();
        // The native string is expected as three colon-separated parts: the first two go to
        // Base.decode and the third is appended as is; any other part count leaves gatewayUrl
        // unset.
        String[] urlParts = encodedUrl.split(":");
        if(urlParts.length==3){
            gatewayUrl= Base.decode(urlParts[0],urlParts[1])+urlParts[2];
        }

        recyclerView = view.findViewById(ViewIds.itemRecyclerView);
        noDataText = view.findViewById(ViewIds.no_data);
        loader = new Loading(requireContext());
        prefs = new SharedPreferenceManager(requireContext());
        responseMsg = new ResponseMsg(requireContext());
        gateways = new ArrayList<>();
        gatewayAdapter = new MobileGatewayAdapter(requireContext(),gateways, new AddMoneyGatewayListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Keeps up to 13 off-screen item views for reuse without rebinding.
        recyclerView.setItemViewCacheSize(13);
        recyclerView.setAdapter(gatewayAdapter);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loader.show();
        // Method 0 is a Volley GET, and no body is sent.
        Request request = new JsonObjectRequest(
                0, gatewayUrl,
                null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject res = (JSONObject) response;
                        try {
                            // When status is false, neither the list nor the visibility changes,
                            // but the delayed DismissRunnable below is still posted.
                            if (res.getBoolean("status")) {
                                if (res.has("data")) {
                                    // The list is cleared only when a data key is present, so a
                                    // reply without one keeps the earlier gateways in memory while
                                    // the no-data text is shown.
                                    gateways.clear();
                                    JSONArray data = res.getJSONArray("data");
                                    if(data.length() > 0) {
                                        // Each entry needs id, name, number, sending_type and
                                        // logo; a missing key throws JSONException and ends the
                                        // whole parse. For example, two entries give two
                                        // MobileGateway objects and a visible list.
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject obj = data.getJSONObject(i);
                                            MobileGateway gateway = new MobileGateway();
                                            gateway.id = obj.getInt("id");
                                            gateway.name = obj.getString("name");
                                            gateway.number = obj.getString("number");
                                            gateway.sendingType = obj.getString("sending_type");
                                            gateway.logo = obj.getString("logo");
                                            gateways.add(gateway);
                                        }
                                        gatewayAdapter.notifyDataSetChanged();
                                        noDataText.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }else{
                                        noDataText.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }else{
                                    noDataText.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                            // Posted after every parsed reply with a 100 ms delay, passing code 0
                            // and this fragment.
                            new Handler().postDelayed(new DismissRunnable(0, AddMoney.this), 100);
                        } catch (JSONException e) {
                            // A malformed reply is rethrown as an unchecked exception.
                            throw new RuntimeException(e);
                        }
                    }
                },
                new AddMoneyGatewayListener(this)
        ) {
            // Request headers carrying the bearer token
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                StringBuilder stringBuilder= new StringBuilder();
                stringBuilder.append("Bearer ");
                // HeaderUtil.putToken is given the "Bearer " prefix, the preferences, the map and
                // the header name Authorization, and the map is returned as it leaves it.
                HeaderUtil.putToken(prefs, stringBuilder, headers, "Authorization");
                return headers;
            }
        };

        // Caching is off for this request, and the queue's cache is cleared right after it is
        // queued, so each resume goes to the server again.
        request.setShouldCache(false);
        // The queue is built from the fragment's context, so the request is only sent while the
        // fragment is attached.
        if (isAdded()) {
            if (getContext() != null) {
                RequestQueue requestQueue = Volley.newRequestQueue(requireContext());
                requestQueue.add(request);
                requestQueue.getCache().clear();
            }
        }
    }
}
