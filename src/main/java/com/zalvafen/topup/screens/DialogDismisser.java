/*
 * A Runnable that closes MobileBanking's loading dialog when it runs, whatever mode it was given.
 */
package com.zalvafen.topup.screens;

public final class DialogDismisser implements Runnable {
    public final int mode;
    public final MobileBanking banking;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MobileBanking mobileBanking = banking;
                mobileBanking.loadingDialog.dismiss();
                return;
            default:
                MobileBanking mobileBanking2 = banking;
                mobileBanking2.loadingDialog.dismiss();
                return;
        }
    }

    /**
     * Holds the screen for use later, when the Handler runs this after its delay.
     */
    public DialogDismisser(MobileBanking mobileBanking, int i) {
        this.mode = i;
        this.banking = mobileBanking;
    }
}
