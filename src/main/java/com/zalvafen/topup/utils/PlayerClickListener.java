/*
 * Closes the video popup player on a view click. Mode 0 and every other mode both call close, so
 * the mode doesn't change what a click does.
 */
package com.zalvafen.topup.utils;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {
    public final int mode;
    public final CustomVideoPopupPlayer player;

    public PlayerClickListener(CustomVideoPopupPlayer customVideoPopupPlayer, int mode) {
        this.mode = mode;
        this.player = customVideoPopupPlayer;
    }

    @Override
    public final void onClick(View view) {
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
