/*
 * Handles the result of a single Dexter permission request for SelfieActivity. A grant opens a
 * chooser whose taps go to SelfiePickerDialogListener. A denial only shows a short toast. A
 * rationale request goes straight on without showing any explanation.
 */
package com.zalvafen.topup.auth;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Camera permission for the selfie. Once granted, the user picks the camera or the gallery.
 */
public final class SelfiePermissionListener implements PermissionListener {
    public final SelfieActivity activity;

    public SelfiePermissionListener(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // The items are listed as Camera then Gallery, so the picker listener receives index 0 for
        // the camera and 1 for the gallery.
        new AlertDialog.Builder(activity)
                .setTitle("Take a selfie")
                .setItems(new String[]{"Camera", "Gallery"}, new SelfiePickerDialogListener(activity))
                .show();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        Toast.makeText(activity, "Camera permission is required.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Dexter waits for the token to be continued or cancelled; continuing here asks again at
        // once with no rationale screen.
        token.continuePermissionRequest();
    }
}
