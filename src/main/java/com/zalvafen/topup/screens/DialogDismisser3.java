package com.zalvafen.topup.screens;

/**
 * Posted runnable that closes a screen's loading dialog once its list has loaded. The mode tells
 * which screen the owner is: 2 the chat screen, 3 the support screen, and any other mode the
 * history screen.
 */
public final class DialogDismisser3 implements Runnable {
    public final int mode;
    public final Object owner;

    public DialogDismisser3(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 2:
                ((ChatActivity) owner).loading.dismiss();
                return;
            case 3:
                ((Complain) owner).loading.dismiss();
                return;
            default:
                ((History) owner).loading.dismiss();
                return;
        }
    }
}
