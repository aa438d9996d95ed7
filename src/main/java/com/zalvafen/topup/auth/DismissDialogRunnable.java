/*
 * Runnable that dismisses the verify screen's loader dialog. Both values of kind run the same
 * call, so the number passed does not change what happens.
 */
package com.zalvafen.topup.auth;

public final class DismissDialogRunnable implements Runnable {
    public final int kind;
    public final VerifyActivity activity;

    public DismissDialogRunnable(VerifyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                activity.loader.dismiss();
                break;
            }

            default: {
                activity.loader.dismiss();
                break;
            }
        }
    }
}
