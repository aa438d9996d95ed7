/*
 * Runs a delayed step for the ShowActivity held by a ShowTarget. Mode 0 plays the activity's video
 * URL if there is one, and any other mode dismisses the loading dialog.
 */
package com.zalvafen.topup.auth;

import android.widget.Toast;

public final class VideoUrlRunnable implements Runnable {
    public final int mode;
    public final ShowTarget owner;

    public VideoUrlRunnable(ShowTarget owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ShowTarget showTarget = owner;
                ShowActivity activity = showTarget.activity;

                // Both null and empty URLs are rejected. Re-enabling the play button lets the user
                // try again after the error toast.
                if (activity.videoUrl != null && !activity.videoUrl.isEmpty()) {
                    activity.videoPlayer.play(activity.videoUrl);
                } else {
                    Toast.makeText(activity, "Invalid video URL", Toast.LENGTH_SHORT).show();
                    activity.playButton.setEnabled(true);
                }
                break;

            default:
                owner.activity.loading.dismiss();
                break;
        }
    }
}
