/*
 * Handles SelfieActivity's buttons. Mode 0 asks for CAMERA permission through Dexter and lets
 * SelfiePermissionListener react, mode 1 clears the current picture and the capture buttons, and
 * mode 2 closes the screen. Any other mode requires a picture, then passes every registration
 * value plus the selfie path to PinInputActivity.
 */
package com.zalvafen.topup.auth;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.karumi.dexter.Dexter;

public final class SelfieClickListener implements View.OnClickListener {
    public final int mode;
    public final SelfieActivity activity;

    public SelfieClickListener(SelfieActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                SelfieActivity selfieActivity = activity;
                Dexter.withContext(selfieActivity)
                        .withPermission(Manifest.permission.CAMERA)
                        .withListener(new SelfiePermissionListener(selfieActivity))
                        .check();
                break;

            case 1:
                activity.retakeButton.setVisibility(View.GONE);
                activity.nextButton.setVisibility(View.GONE);
                activity.captureButton.setText("Take a picture.");
                // A null selfiePath marks "no picture yet", which the next-button branch below
                // checks.
                activity.selfiePath = null;
                activity.resetSelfie();
                break;

            case 2:
                activity.finish();
                break;

            default:
                if (activity.selfiePath == null) {
                    Toast.makeText(activity, "Take a picture.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity, PinInputActivity.class);
                    intent.putExtra("name", activity.name);
                    intent.putExtra("email", activity.email);
                    intent.putExtra("password", activity.password);
                    intent.putExtra("country", activity.country);
                    intent.putExtra("phone", activity.phone);
                    intent.putExtra("type", activity.type);
                    intent.putExtra("selfie", activity.selfiePath);
                    activity.startActivity(intent);
                    // Finishing drops the selfie screen from the back stack once its data has been
                    // handed on.
                    activity.finish();
                }
                break;
        }
    }
}
