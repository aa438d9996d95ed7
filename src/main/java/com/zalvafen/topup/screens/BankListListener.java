/*
 * Handles a successful bank-list reply for BankTransfer. It replaces the screen's bank list with
 * the returned items, refreshes the adapter and closes the loading dialog after 100 ms.
 */
package com.zalvafen.topup.screens;

import android.os.Handler;

import com.android.volley.Response;
import com.zalvafen.topup.model.Bank;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the raw Response.Listener type, so the reply comes in as Object and is cast.
 */
class BankListListener implements Response.Listener {
    public final BankTransfer transfer;

    public BankListListener(BankTransfer bankTransfer) {
        this.transfer = bankTransfer;
    }

    @Override
    public final void onResponse(Object response) {
        // BankListRequest is a JsonObjectRequest, so the reply it hands over is a JSONObject.
        JSONObject jResponse = (JSONObject) response;
        try {
            boolean success = jResponse.getBoolean("status");

            // A false status leaves the current list untouched, though the dialog is still
            // dismissed.
            if (success) {
                transfer.banks.clear();
                JSONArray jsonArray = jResponse.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Only name and logo are copied into the model.
                    Bank bank = new Bank();
                    // The id is read but not stored
                    jsonObject.getInt("id");
                    bank.name = jsonObject.getString("name");
                    bank.logo = jsonObject.getString("logo");

                    transfer.banks.add(bank);
                }
                // Notify the adapter about data changes
                transfer.bankAdapter.notifyDataSetChanged();
            }
            // The dialog is dismissed with a 100 ms delay on a new Handler created on the calling
            // thread.
            new Handler().postDelayed(() -> {
                if (transfer.loading != null){
                    transfer.loading.dismiss();
                }
            },100);
        } catch (JSONException e) {
            // A missing key or a wrong type ends here as an unchecked exception, which Volley does
            // not catch for listeners.
            throw new RuntimeException(e);
        }
    }
}
