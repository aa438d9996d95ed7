package com.zalvafen.topup.extras;

import android.util.Log;
import android.widget.Toast;

import w0.l_2;
import w0.o_2;

public final class DrivePurchaseErrorListener implements l_2 {
    public final int kind;
    public final DrivePurchase drivePurchase;

    public DrivePurchaseErrorListener(DrivePurchase drivePurchase, int kind) {
        this.kind = kind;
        this.drivePurchase = drivePurchase;
    }

    @Override
    public final void e(o_2 error) {
        DrivePurchase purchase = drivePurchase;
        switch (kind) {
            case 0: {
                int defaultCode = DrivePurchase.DEFAULT_CODE;
                Toast.makeText(purchase.getContext(), "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }

            default: {
                purchase.loading.dismiss();
                Log.e("@@@", "Error2: " + error.toString());
                Toast.makeText(purchase.getContext(), "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
