/*
 * Handles the asynchronous results of the identity-document screen: camera and gallery picks,
 * changes to the document-type chips, and the replies to the upload and verification-status
 * requests. Each instance holds a mode and a DocumentActivity, and each callback branches on the
 * mode, so the same class is registered several times with different modes. Picked images go to
 * processImageResult. The network branches either move the screen to a status view through
 * showIdentityStatus or fall back to showUploadLayout. identityStatus on the activity is written
 * here and read by DocumentClickListener to decide whether a retry may reopen the form.
 */
package com.zalvafen.topup.screens;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import androidx.activity.result.ActivityResultCallback;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.chip.ChipGroup;

import org.json.JSONException;
import org.json.JSONObject;

import app.resources.ViewIds;

/**
 * One object can act as an activity-result callback, a chip listener and a Volley listener, but
 * only the method matching how it was registered is called, so its mode must fit that role.
 */
public final class DocumentCallbacks implements ActivityResultCallback, ChipGroup.OnCheckedStateChangeListener, Response.Listener, Response.ErrorListener {

    // 0: camera result; 1: gallery result; 2/3: upload response/error; otherwise status response/error
    public final int mode;
    public final DocumentActivity activity;

    public DocumentCallbacks(DocumentActivity documentActivity, int mode) {
        this.mode = mode;
        this.activity = documentActivity;
    }

    @Override
    public void onActivityResult(Object result) {
        DocumentActivity activity = this.activity;
        switch (mode) {

            case 0: {
                // The camera contract reports only a Boolean, so the image location comes from
                // activity.photoUri, which the chooser sets before launching the camera.
                Boolean success = (Boolean) result;
                if (success) {
                    Log.d("CAMERA", "Camera URI: " + activity.photoUri);
                    activity.processImageResult(activity.photoUri);
                } else {
                    Toast.makeText(activity, "Camera canceled.", 0).show();
                }
                return;
            }

            // Every mode other than 0 takes this gallery path; a null Uri means the picker closed
            // without a choice.
            default: {
                Uri uri = (Uri) result;
                if (uri != null) {
                    Log.d("GALLERY", "Gallery URI: " + uri);
                    activity.processImageResult(uri);
                } else {
                    Toast.makeText(activity, "Gallery selection canceled.", 0).show();
                }
                return;
            }

        }
    }

    @Override
    public void onCheckedChanged(ChipGroup group, List<Integer> selected) {
        DocumentActivity activity = this.activity;
        // An empty selection clears documentType, hides both image cards and the number field, and
        // drops any picked images, so submitting is blocked until a type is chosen again.
        if (selected.isEmpty()) {
            activity.documentType = "";
            activity.documentOneCard.setVisibility(View.GONE);
            activity.phoneLay.setVisibility(View.GONE);
            activity.documentTwoCard.setVisibility(View.GONE);
            activity.resetImages();
            activity.updateProceedButton();
        } else {
            // Only the first checked id is read. An id that matches neither button changes nothing
            // except the proceed-button refresh.
            int intValue = (Integer) selected.get(0);
            if (intValue == ViewIds.passportBtn) {
                // Images are reset on every type change, so an image picked under one type is not
                // carried into the other.
                activity.resetImages();
                activity.documentType = "Passport Document";
                activity.phoneLay.setVisibility(View.VISIBLE);
                activity.documentOneCard.setVisibility(View.VISIBLE);
                activity.phoneEt.setHint("Enter Passport Number");
                // A passport needs one image, so the second card stays hidden; the NID branch
                // shows both, which matches the front-and-back check on submit.
                activity.documentTwoCard.setVisibility(View.GONE);
            } else if (intValue == ViewIds.nidBtn) {
                activity.resetImages();
                activity.documentType = "Nid Card Document";
                activity.phoneLay.setVisibility(View.VISIBLE);
                activity.documentTwoCard.setVisibility(View.VISIBLE);
                activity.documentOneCard.setVisibility(View.VISIBLE);
                activity.phoneEt.setHint("Enter NID Card Number");
            }
            activity.updateProceedButton();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DocumentActivity activity = this.activity;
        switch (mode) {

            case 3: {
                // A failed upload returns the user to the form and refreshes the proceed button so
                // the documents can be sent again.
                activity.showUploadLayout();
                activity.updateProceedButton();
                Log.e("UPLOAD", "Error: " + error);
                // networkResponse is null when no HTTP response arrived, for example on a timeout.
                // Only a real 401 status gets the login message; anything else shows the error
                // text.
                NetworkResponse networkResponse = error.networkResponse;
                Toast.makeText(activity,
                        networkResponse != null && networkResponse.statusCode == 401 ? "Unauthorized (401). Please login again." : "Upload failed: " + error,
                        1).show();
                return;
            }

            // Any mode other than 3 lands here, which is the status-check error path.
            default: {
                Log.e("STATUS_CHECK", "Volley Error: " + error.getMessage());
                activity.showUploadLayout();
                Toast.makeText(activity, "Failed to load verification status.", 0).show();
                return;
            }

        }
    }

    @Override
    public void onResponse(Object result) {
        DocumentActivity activity = this.activity;
        switch (mode) {

            case 2: {
                // Any exception in this block, including one from decoding the body, shows
                // Unexpected response and returns to the form.
                NetworkResponse response = (NetworkResponse) result;
                try {
                    new String(response.data, "UTF-8");
                    Toast.makeText(activity, "Your data has been sent for verification..", 1).show();
                    // Setting identityStatus to pending before the status view means a later tap
                    // on retry does nothing, since retry acts only on rejected.
                    activity.identityStatus = "pending";
                    activity.showIdentityStatus("pending", activity.documentType);
                } catch (Exception e) {
                    Toast.makeText(activity, "Unexpected response", 0).show();
                    activity.showUploadLayout();
                }
                return;
            }

            default: {
                JSONObject jSON = (JSONObject) result;
                try {
                    // status is required, and a missing key raises JSONException, which sends the
                    // user back to the upload form. document_type is optional and becomes null
                    // when absent. identityStatus is assigned before showIdentityStatus runs, so
                    // it already holds the new value there.
                    activity.showIdentityStatus(activity.identityStatus = jSON.getString("status"), jSON.optString("document_type", null));
                } catch (JSONException e2) {
                    Log.e("STATUS_CHECK", "JSON Parse Error: " + e2.getMessage());
                    activity.showUploadLayout();
                }
                return;
            }

        }
    }
}
