package com.zalvafen.topup.screens;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvafen.topup.adapters.BankAdapter;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bank transfer listener by mode: 0 handles errors of the transfer request, 1 errors of the bank
 * list request, and 2 records the bank tapped in the list.
 */
public final class BankTransferListener implements Response.ErrorListener, BankAdapter.OnBankClickListener {
    public final int mode;
    public final BankTransfer transfer;

    public BankTransferListener(BankTransfer transfer, int mode) {
        this.mode = mode;
        this.transfer = transfer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BankTransfer transfer = this.transfer;
        switch (mode) {
            // The bank list failed: logged only, and the loader closes 100 ms later.
            case 1:
                Log.e("Error", "" + error);
                new Handler().postDelayed(transfer.loading::dismiss, 100);
                return;
            // The transfer failed: a 401 opens the session dialog, any other reply shows the
            // server's message, and no reply at all a network message.
            default:
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    String message = "An error occurred.";
                    String session = "";
                    try {
                        JSONObject body = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
                        message = body.optString("message", "An error occurred.");
                        if (body.has("errors")) {
                            JSONObject errors = body.getJSONObject("errors");
                            if (errors.has("session")) {
                                session = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (response.statusCode == 401) {
                        transfer.responseMsg.show();
                        transfer.responseMsg.setTitleAndMessage(message, session);
                        transfer.responseMsg.bindDismissAndNavigate(transfer, transfer.loading);
                        Toast.makeText(transfer, session, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(transfer, "Error: " + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(transfer, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                new Handler().postDelayed(transfer.loading::dismiss, 100);
                return;
        }
    }

    @Override
    public void onBankClick(String bankJson, String bankName, String bankImage) {
        transfer.bankName = bankName;
    }
}
