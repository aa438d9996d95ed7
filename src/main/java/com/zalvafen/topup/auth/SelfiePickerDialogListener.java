/*
 * Handles the selection in a list dialog of picture sources. Item 0 launches camera capture with
 * request code 101, and item 1 launches the gallery picker with request code 102, so the result
 * comes back to SelfieActivity tagged with that code. Any other index does nothing.
 */
package com.zalvafen.topup.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

public final class SelfiePickerDialogListener implements DialogInterface.OnClickListener {
    public final SelfieActivity activity;

    public SelfiePickerDialogListener(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                        101);
                break;

            case 1:
                activity.startActivityForResult(
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        102);
                break;
        }
    }
}
