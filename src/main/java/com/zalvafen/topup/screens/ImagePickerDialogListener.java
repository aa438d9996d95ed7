/*
 * Responds to the choice made in an image-source dialog, where option 0 is the camera. For a
 * DocumentActivity it starts the camera or the gallery through the screen's registered result
 * launchers, whose results arrive in DocumentCallbacks. For a Profile it uses
 * startActivityForResult with request codes 101 and 102. The cast to the concrete screen depends
 * on the mode, so the mode must match the activity passed in.
 */
package com.zalvafen.topup.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import base.BaseActivity;

public final class ImagePickerDialogListener implements DialogInterface.OnClickListener {

    // 0: chooser of DocumentActivity; otherwise chooser of Profile
    public final int mode;
    public final BaseActivity activity;

    public ImagePickerDialogListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity activity = this.activity;
        switch (mode) {

            case 0: {
                DocumentActivity documentActivity = (DocumentActivity) activity;
                if (which == 0) {
                    try {
                        File file = documentActivity.createImageFile();
                        // photoUri is stored on the activity before launch because the camera
                        // result only reports success, and DocumentCallbacks reads this field to
                        // find the photo. The authority must equal the FileProvider authority
                        // declared for the app, or getUriForFile throws IllegalArgumentException.
                        Uri photoUri = documentActivity.photoUri = FileProvider.getUriForFile(documentActivity,
                                documentActivity.getPackageName() + ".fileprovider", file);
                        documentActivity.cameraLauncher.launch(photoUri);
                    } catch (IOException e) {
                        Log.e("CAMERA", "Error creating image file", e);
                        Toast.makeText(documentActivity, "Failed to open camera", 0).show();
                    }
                } else {
                    // Any choice other than 0 opens the gallery here, limited to image MIME types.
                    documentActivity.galleryLauncher.launch("image/*");
                }
                return;
            }

            default: {
                Profile profile = (Profile) activity;
                if (which == 0) {
                    // The request codes let the result handler tell a camera capture (101) from a
                    // gallery pick (102); a which value other than 0 or 1 does nothing.
                    profile.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 101);
                } else if (which == 1) {
                    profile.startActivityForResult(new Intent("android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 102);
                }
                return;
            }

        }
    }
}
