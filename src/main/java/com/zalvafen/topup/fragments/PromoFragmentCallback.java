/*
 * Fills PromoFragment's promo list from a Volley reply and opens AllBanksActivity with a promo's
 * terms when one is tapped. onResponse dismisses the loading dialog first, then, if "status" is
 * true, rebuilds the fragment's promoList in place from the "data" array and notifies the adapter;
 * a false status gives a "No promo found" toast. onPromoClick passes the promo's code, bonus type,
 * bonus value and minimum amount as extras, with the bank fields left empty.
 */
package com.zalvafen.topup.fragments;

import android.content.Intent;
import android.widget.Toast;

import com.zalvafen.topup.adapters.PromoAdapter;
import com.zalvafen.topup.addmoney.AllBanksActivity;
import com.zalvafen.topup.model.Promo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public final class PromoFragmentCallback implements PromoAdapter.OnPromoClickListener, Response.Listener {

    public final PromoFragment promoFragment;

    public PromoFragmentCallback(PromoFragment fragment) {
        this.promoFragment = fragment;
    }

    @Override
    public void onResponse(Object obj) {
        int i = PromoFragment.DEFAULT_FLAG;
        PromoFragment f = this.promoFragment;
        f.getClass();
        try {
            // Dismissed before parsing, so the dialog closes even when the JSON is malformed.
            f.loading.dismiss();
            JSONObject response = (JSONObject) obj;
            if (response.getBoolean("status")) {
                JSONArray promosArray = response.getJSONArray("data");
                // The fragment's own list is cleared and refilled rather than replaced, so any
                // holder of this reference sees the new rows.
                ArrayList<Promo> newList = f.promoList;
                newList.clear();
                for (int j = 0; j < promosArray.length(); j++) {
                    JSONObject promoObj = promosArray.getJSONObject(j);
                    Promo promo = new Promo();
                    // opt* never throws for a missing key: strings fall back to "" and ints to 0,
                    // so {"title":"X"} gives code "", bonusAmount 0 and minAmount 0.
                    promoObj.optInt("id");
                    promo.title = promoObj.optString("title");
                    promo.code = promoObj.optString("code");
                    promo.bonusType = promoObj.optString("bonus_type");
                    promo.bonusAmount = promoObj.optInt("bonus_value");
                    promo.date = promoObj.optString("end_date");
                    promo.minAmount = promoObj.optInt("min_amount");
                    promo.details = promoObj.optString("message");
                    newList.add(promo);
                }
                f.promoAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(f.getContext(), "No promo found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(f.getContext(), "Parse error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPromoClick(Promo promo) {
        int i = PromoFragment.DEFAULT_FLAG;
        PromoFragment f = this.promoFragment;
        f.getClass();
        Intent intent = new Intent(f.getContext(), AllBanksActivity.class);
        // The bank extras are sent as null and id as 0, so the keys are present but name no bank;
        // only the promo extras carry values.
        intent.putExtra("logo", (String) null);
        intent.putExtra("name", (String) null);
        intent.putExtra("id", 0);
        intent.putExtra("ac_number", (String) null);
        intent.putExtra("ac_holder", (String) null);
        intent.putExtra("country", (String) null);
        intent.putExtra("promo_code", promo.code);
        intent.putExtra("bonus_type", promo.bonusType);
        intent.putExtra("bonus_value", promo.bonusAmount);
        intent.putExtra("min_amount", promo.minAmount);
        f.startActivity(intent);
    }
}
