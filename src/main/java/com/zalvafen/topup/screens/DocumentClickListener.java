/*
 * Handles taps on the identity-document screen, from the image pickers to the submit, retry and
 * close buttons, branching on a mode fixed when the listener is built. Submission checks the
 * number, the type and the images in that order, then switches the screen to its progress view. It
 * reads the chosen images into bytes and queues an UploadRequest whose results come back through
 * DocumentCallbacks modes 2 and 3.
 */
package com.zalvafen.topup.screens;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import httpretry.RetryPolicy;

public final class DocumentClickListener implements View.OnClickListener {

    // 0: submit documents; 1/2: back image chooser; 3: retry after rejection; 4: close; otherwise front image chooser
    public final int mode;
    public final DocumentActivity activity;

    public DocumentClickListener(DocumentActivity documentActivity, int mode) {
        this.mode = mode;
        this.activity = documentActivity;
    }

    @Override
    public final void onClick(View view) {
        DocumentActivity instance = this.activity;
        switch (mode) {

            case 0: {
                // Validation stops at the first failure: an empty number sets a field error before
                // the type or the images are checked.
                String documentNumber = instance.phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(documentNumber)) {
                    instance.phoneEt.setError("Please enter document number");
                    instance.phoneEt.requestFocus();
                } else if (TextUtils.isEmpty(instance.documentType)) {
                    Toast.makeText(instance, "Please select document type", 0).show();
                } else {
                    // A passport needs only the front image. Any other type, which the chips set
                    // only to the NID type, needs both front and back.
                    if ("Passport Document".equals(instance.documentType)) {
                        if (TextUtils.isEmpty(instance.frontUri)) {
                            Toast.makeText(instance, "Please upload passport image", 0).show();
                            return;
                        }
                    } else if (TextUtils.isEmpty(instance.frontUri) || TextUtils.isEmpty(instance.backUri)) {
                        Toast.makeText(instance, "Please upload front and back part", 0).show();
                        return;
                    }
                    // The form and status views are hidden and the progress bar shown before the
                    // files are read, so a read failure must restore them through
                    // showUploadLayout, as the catch below does.
                    instance.identityStatusLayout.setVisibility(View.GONE);
                    instance.uploadLayout.setVisibility(View.GONE);
                    instance.progressBar.setVisibility(View.VISIBLE);
                    byte[] bytes;
                    byte[] bytes2;
                    try {
                        bytes = !TextUtils.isEmpty(instance.frontUri) ? instance.readUriBytes(Uri.parse(instance.frontUri)) : null;
                        // For a passport backUri is normally empty, so bytes2 stays null and is
                        // passed to the request as null.
                        bytes2 = !TextUtils.isEmpty(instance.backUri) ? instance.readUriBytes(Uri.parse(instance.backUri)) : null;
                    } catch (IOException e) {
                        Toast.makeText(instance, "Failed to read image: " + e.getMessage(), 1).show();
                        instance.showUploadLayout();
                        instance.updateProceedButton();
                        return;
                    }
                    // Modes 2 and 3 select the upload-success and upload-error branches of
                    // DocumentCallbacks.
                    DocumentActivity.UploadRequest request = new DocumentActivity.UploadRequest(instance, instance.verificationId,
                            new DocumentCallbacks(instance, 2), new DocumentCallbacks(instance, 3), documentNumber, bytes, bytes2);
                    // The upload passes 20000 to RetryPolicy, twice the value the bank transfer
                    // uses.
                    request.setRetryPolicy(new RetryPolicy(20000));
                    instance.requestQueueHolder.add(request);
                }
                return;
            }

            case 1: {
                instance.showImageChooser(false);
                return;
            }

            case 2: {
                instance.showImageChooser(false);
                return;
            }

            case 3: {
                // Retry reopens the form only when the last known status is rejected; with pending
                // or any other value the tap is ignored.
                if (instance.identityStatus.equals("rejected")) {
                    instance.showUploadLayout();
                }
                return;
            }

            case 4: {
                instance.finish();
                return;
            }

            // Mode 5 and the default behave the same, both opening the chooser with true.
            case 5: {
                instance.showImageChooser(true);
                return;
            }

            default: {
                instance.showImageChooser(true);
                return;
            }

        }
    }
}
