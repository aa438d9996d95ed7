package com.zalvafen.topup.addmoney;

import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvafen.topup.adapters.BankGatewayAdapter;
import com.zalvafen.topup.model.BankGateway;
import com.zalvafen.topup.screens.ActivityErrorHandler;

/**
 * The bank account list's card taps and request errors. A tapped account opens the bank add-money
 * form (BankGatewayActivity) with the account and the amount and currency this screen was given.
 */
public final class AllBanksListener implements BankGatewayAdapter.OnBankGatewayClick, Response.ErrorListener {
    public final AllBanksActivity activity;

    public AllBanksListener(AllBanksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBankGatewaySelected(BankGateway gateway) {
        // A list opened from an offer (PromoFragmentCallback) carries the promo's terms; they are
        // handed on, and min_amount, sent as an int, goes on as the double BankGatewayActivity reads.
        Intent opened = activity.getIntent();
        activity.startActivity(new Intent(activity, BankGatewayActivity.class)
                .putExtra("id", gateway.getId())
                .putExtra("name", gateway.getName())
                .putExtra("logo", gateway.getLogo())
                .putExtra("ac_number", gateway.getAcNumber())
                .putExtra("ac_holder", gateway.getAcHolderName())
                .putExtra("country", gateway.getCountry())
                .putExtra("promo_code", opened.getStringExtra("promo_code"))
                .putExtra("bonus_type", opened.getStringExtra("bonus_type"))
                .putExtra("bonus_value", opened.getIntExtra("bonus_value", 0))
                .putExtra("min_amount", (double) opened.getIntExtra("min_amount", 0))
                .putExtra("add_balance", activity.addBalance)
                .putExtra("selected_currency", activity.selectedCurrency));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error", "" + error);
        new ActivityErrorHandler(activity, activity.loadingDialog, activity.responseMsg).onErrorResponse(error);
    }
}
