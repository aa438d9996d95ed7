/*
 * Handles a dialog button by mode: mode 0 opens the system location-source settings and finishes
 * the helper's registration activity, mode 1 only finishes it, and any other mode shuts the whole
 * app through a MainActivity.
 */
package com.zalvafen.topup.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalvafen.topup.MainActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public DialogActionListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The target is cast by mode, so it must be a LocationCountryHelper for modes 0 and 1 and
        // a MainActivity otherwise, or a ClassCastException follows.
        switch (this.mode) {
            case 0: {
                LocationCountryHelper locationCountryHelper = (LocationCountryHelper) this.target;
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                Activity activity = locationCountryHelper.activity;
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 1:
                ((LocationCountryHelper) this.target).activity.finish();
                return;
            default: {
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.finishAffinity();
                // finishAffinity closes the task's activities first, then System.exit(0) ends the
                // process.
                System.exit(0);
                return;
            }
        }
    }
}
