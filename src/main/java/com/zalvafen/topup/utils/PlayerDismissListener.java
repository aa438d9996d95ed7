/*
 * Closes the video popup player when its dialog is dismissed. Mode 0 and every other mode call
 * close the same way, so the stored mode makes no difference.
 */
package com.zalvafen.topup.utils;

import android.content.DialogInterface;

public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final CustomVideoPopupPlayer player;

    public PlayerDismissListener(CustomVideoPopupPlayer customVideoPopupPlayer, int mode) {
        this.mode = mode;
        this.player = customVideoPopupPlayer;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                this.player.close();
                return;
            default:
                this.player.close();
                return;
        }
    }
}
