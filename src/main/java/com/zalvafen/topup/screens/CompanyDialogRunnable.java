package com.zalvafen.topup.screens;

/**
 * Runs a UI step for the CompanyActivity$1 callback. Mode 0 stops the progress view, and any other
 * value dismisses the loading dialog.
 */
public final class CompanyDialogRunnable implements Runnable {

    // 0: stop the progress view; otherwise dismiss the loading dialog
    public final int mode;
    public final CompanyActivity$1 callback;

    public CompanyDialogRunnable(CompanyActivity$1 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0: {
                callback.activity.progressView.stop();
                return;
            }

            default: {
                callback.activity.loadingDialog.dismiss();
                return;
            }

        }
    }
}
