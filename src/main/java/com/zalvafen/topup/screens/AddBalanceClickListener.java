/*
 * Click handler for the add-balance screen, switched on an index fixed at construction. Index 0
 * opens a bottom sheet that lists payment gateways. It stores a new list and adapter on the
 * activity, then sends a Volley request whose success and error listeners both receive the
 * activity. Indexes 1 to 4 close the screen or open the bank, card or chat screens. Any other
 * index shows the cash-transaction policy in the activity's response dialog.
 */
package com.zalvafen.topup.screens;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.zalvafen.topup.adapters.MobileGatewayAdapter;
import com.zalvafen.topup.addmoney.CardToAddMoneyActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AddBalanceClickListener implements View.OnClickListener {

    public final AddBalanceActivity activity;

    public final int actionIndex;

    public AddBalanceClickListener(AddBalanceActivity activity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionIndex) {
            case 0:
                // The inflated view has no parent, so it becomes the content of the bottom sheet.
                final View gatewayView = LayoutInflater.from(activity).inflate(LayoutIds.add_money_layout, null);
                BottomSheetDialog gatewaySheetDialog = new BottomSheetDialog(activity);
                gatewaySheetDialog.setContentView(gatewayView);

                RecyclerView recyclerView = gatewayView.findViewById(ViewIds.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));

                // Each click replaces the activity's list and adapter. The adapter is created
                // before the request is sent, so the listeners that receive the activity can reach
                // the current objects through it.
                activity.gateways = new ArrayList<>();
                activity.gatewayAdapter = new MobileGatewayAdapter(activity, activity.gateways, new AddBalanceCallback(activity));

                Request<JSONObject> gatewayRequest = new GatewayListRequest(activity, activity.gatewayEndpoint, new GatewayListListener(activity), new AddBalanceCallback(activity));
                // Caching is switched off for this request, and the queue's cache is cleared right
                // after it is queued, so each opening of the sheet fetches the gateway list again.
                gatewayRequest.setShouldCache(false);

                // A new request queue is created on every click rather than reused.
                RequestQueue requestQueue = Volley.newRequestQueue(activity);
                requestQueue.add(gatewayRequest);

                requestQueue.getCache().clear();

                // This replaces the linear manager set above, so the gateways show in three
                // columns before the adapter is attached.
                recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                recyclerView.setItemViewCacheSize(13);
                recyclerView.setAdapter(activity.gatewayAdapter);

                gatewaySheetDialog.show();
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                activity.startActivity(new Intent(activity, com.zalvafen.topup.addmoney.AllBanksActivity.class).putExtra("add_balance", activity.balance).putExtra("selected_currency", activity.currency));
                break;
            case 3:
                activity.startActivity(new Intent(activity, CardToAddMoneyActivity.class));
                break;
            case 4:
                activity.startActivity(new Intent(activity, ChatActivity.class));
                activity.finish();
                break;
            // The body comes from the "notice" extra of the intent that launched the activity. If
            // that extra is absent, getStringExtra returns null.
            default:
                activity.responseMsg.show();
                activity.responseMsg.setTitleAndMessage("Cash Transaction Policy", activity.getIntent().getStringExtra("notice"));
                activity.responseMsg.bindDismiss();
                break;
        }
    }
}
