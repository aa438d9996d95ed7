/*
 * Serves both as the row-click listener of the mobile gateway list and as the Volley error
 * listener of the AddMoney fragment. A click builds an Intent from the gateway's logo, name, id
 * and number. An error is handed to a new ActivityErrorHandler, which receives the fragment's
 * loader and responseMsg.
 */
package com.zalvafen.topup.addmoney;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvafen.topup.adapters.MobileGatewayAdapter;
import com.zalvafen.topup.model.MobileGateway;
import com.zalvafen.topup.screens.ActivityErrorHandler;

/**
 * The add-money gateway list's row taps and request errors. A tapped gateway opens the add-money
 * form for it (AddmoneyActivity), starting with no amount and BDT.
 */
public final class AddMoneyGatewayListener implements MobileGatewayAdapter.OnGatewayOneMethod, Response.ErrorListener {
    public final AddMoney fragment;

    public AddMoneyGatewayListener(AddMoney fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGatewaySelected(MobileGateway gateway) {
        // requireContext throws IllegalStateException if the fragment is no longer attached, for
        // example when a late click arrives after the fragment is gone.
        fragment.startActivity(new Intent(fragment.requireContext(), AddmoneyActivity.class)
                .putExtra("add_balance", "").putExtra("selected_currency", "BDT")
                .putExtra("logo", gateway.logo).putExtra("name", gateway.name).putExtra("id", gateway.id)
                .putExtra("number", gateway.number));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // requireActivity throws in the same way if a Volley error arrives after the fragment is
        // detached; the cast assumes the host is an AppCompatActivity.
        new ActivityErrorHandler((AppCompatActivity) fragment.requireActivity(), fragment.loader, fragment.responseMsg)
                .onErrorResponse(error);
    }
}
