/*
 * Fills SendFragment's mobile banking list from a JSON response. When "status" is true, it
 * replaces mobileBankingItems with one MBankingModel per entry of "mobile_banking" and notifies
 * the adapter. It then posts DismissRunnable code 2, which closes the fragment's loader 100 ms
 * later whether or not status was true.
 */
package com.zalvafen.topup.fragments;

import android.os.Handler;

import com.zalvafen.topup.model.MBankingModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

class MobileBankingListListener implements Response.Listener {
    public final SendFragment fragment;

    public MobileBankingListListener(SendFragment sendFragment) {
        this.fragment = sendFragment;
    }

    @Override
    public void onResponse(Object obj) {
        MBankingModel mBankingModel;
        JSONObject response = (JSONObject) obj;
        try {
            // A false status keeps the previously shown items.
            if (response.getBoolean("status")) {
                JSONArray bankingArray = response.getJSONArray("mobile_banking");
                // The list is cleared in place because the adapter holds the same list object.
                fragment.mobileBankingItems.clear();
                for (int i = 0; i < bankingArray.length(); i++) {
                    JSONObject item = bankingArray.getJSONObject(i);
                    mBankingModel = new MBankingModel();
                    mBankingModel.id = item.getInt("id");
                    mBankingModel.name = item.getString("name");
                    mBankingModel.logo = item.getString("logo");
                    fragment.mobileBankingItems.add(mBankingModel);
                }
                fragment.bankingAdapter.notifyDataSetChanged();
            }

            // Dismiss after delay
            new Handler().postDelayed(new DismissRunnable(2, this), 100);
        } catch (JSONException e) {
            // Any missing or mistyped key escapes as RuntimeException. The dismiss post is then
            // skipped, and the list may be left partly filled.
            throw new RuntimeException(e);
        }
    }
}
