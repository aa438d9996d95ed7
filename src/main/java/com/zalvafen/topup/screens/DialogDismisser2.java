/*
 * Runnable that closes a PayBill screen's loading dialog when it runs.
 */
package com.zalvafen.topup.screens;

public final class DialogDismisser2  implements Runnable {
    public final int mode;
    public final PayBill bill;

    public DialogDismisser2(PayBill bill, int i) {
        this.mode = i;
        this.bill = bill;
    }

    @Override
    public final void run() {
        // Both branches call the same dismiss, so the value of mode never changes the result.
        switch (mode) {
            case 0:
                bill.loading.dismiss();
                break;
            default:
                bill.loading.dismiss();
                break;

        }
    }
}
