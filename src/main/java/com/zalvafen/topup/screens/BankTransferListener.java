package com.zalvafen.topup.screens;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvafen.topup.adapters.BankAdapter;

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
                new ActivityErrorHandler(transfer, transfer.loading, transfer.responseMsg).onErrorResponse(error);
                return;
        }
    }

    @Override
    public void onBankClick(String bankJson, String bankName, String bankImage) {
        transfer.bankName = bankName;
    }
}
