package com.zalvafen.topup.screens;

/**
 * Runs a UI step for CompanyActivity's response. Mode 0 stops the progress view, and any other
 * value dismisses the loading dialog.
 */
public final class CompanyDialogRunnable implements Runnable {

    // 0: stop the progress view; otherwise dismiss the loading dialog
    public final int mode;
    public final CompanyActivity activity;

    public CompanyDialogRunnable(CompanyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0: {
                activity.loading.dismiss();
                return;
            }

            default: {
                activity.loading.dismiss();
                return;
            }

        }
    }
}
