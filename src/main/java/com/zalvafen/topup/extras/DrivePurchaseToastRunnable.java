/*
 * Runnable that shows a short toast with the given message in the purchase dialog's context. kind
 * 0 first dismisses the dialog's loading dialog; any other kind leaves the loader as it is.
 */
package com.zalvafen.topup.extras;

import android.widget.Toast;

public final class DrivePurchaseToastRunnable implements Runnable {
    public final int kind;
    public final DrivePurchase drivePurchase;
    public final String message;

    public DrivePurchaseToastRunnable(DrivePurchase drivePurchase, String message, int kind) {
        this.kind = kind;
        this.drivePurchase = drivePurchase;
        this.message = message;
    }

    @Override
    public final void run() {
        String msg = message;
        DrivePurchase purchase = drivePurchase;
        switch (kind) {
            case 0: {
                purchase.loading.dismiss();
                Toast.makeText(purchase.getContext(), msg, Toast.LENGTH_SHORT).show();
                break;
            }

            default: {
                int defaultCode = DrivePurchase.DEFAULT_CODE;
                Toast.makeText(purchase.getContext(), msg, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
