package com.zalvafen.topup.screens;

import android.widget.Toast;

/**
 * Posted after a successful profile update: closes the loader and shows the server's message. Every
 * mode does the same; the profile screen posts mode 5.
 */
public final class DelayedMessageTask implements Runnable {
    public final int mode;
    public final Profile profile;
    public final String message;

    public DelayedMessageTask(Profile profile, String message, int mode) {
        this.mode = mode;
        this.profile = profile;
        this.message = message;
    }

    @Override
    public final void run() {
        profile.loading.dismiss();
        Toast.makeText(profile, message, Toast.LENGTH_SHORT).show();
    }
}
