/*
 * Click handler that closes its host activity. It is built with an index: indexes 0 through 9 only
 * call finish(), and any other value first opens MainActivity and then finishes.
 */
package com.zalvafen.topup.screens;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvafen.topup.MainActivity;

public final class ActivityFinishListener implements View.OnClickListener {
    public final AppCompatActivity activity;

    /**
     * Picks the branch in onClick. The ten listed indexes all behave the same way.
     */
    public final int actionIndex;

    public ActivityFinishListener(AppCompatActivity activity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionIndex) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                activity.finish();
                break;
            case 3:
                activity.finish();
                break;
            case 4:
                activity.finish();
                break;
            case 5:
                activity.finish();
                break;
            case 6:
                activity.finish();
                break;
            case 7:
                activity.finish();
                break;
            case 8:
                activity.finish();
                break;
            case 9:
                activity.finish();
                break;
            // Covers negative values and anything above 9. The new activity is started before
            // finish() so that the user lands on MainActivity rather than on whatever screen lay
            // underneath.
            default:
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                break;
        }
    }
}
