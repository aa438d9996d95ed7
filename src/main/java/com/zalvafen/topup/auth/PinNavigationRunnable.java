/*
 * Runs a delayed step for the PInActivity held by a PinActivityHolder, which is read when the step
 * runs. Mode 0 opens MainActivity and finishes the PIN screen, and any other mode dismisses its
 * loading dialog.
 */
package com.zalvafen.topup.auth;

import android.content.Intent;

import com.zalvafen.topup.MainActivity;

public final class PinNavigationRunnable implements Runnable {
    public final int mode;
    public final PinActivityHolder owner;

    public PinNavigationRunnable(PinActivityHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PinActivityHolder holder = owner;

                PInActivity activity = holder.activity;
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                // Finishing keeps the PIN screen out of the back stack behind MainActivity.
                activity.finish();
                break;

            default:
                owner.activity.loading.dismiss();
                break;
        }
    }
}
