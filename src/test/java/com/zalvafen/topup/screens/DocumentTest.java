/*
 * Tests the document verification screen against the test server: uploading NID front and back
 * images with a number, then the status views for pending, verified and rejected. open builds the
 * screen and waits until its progress bar is gone, so the status has been loaded. pickFromGallery
 * returns a temporary file as the gallery result. The back side takes the camera path instead and
 * writes its bytes into the address the screen handed out. resetStatus sets the demo account back
 * to "none" after each test, so each test can expect the upload form.
 */
package com.zalvafen.topup.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.ChipGroup;
import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DocumentTest extends AppTest {
    /** The screen as the profile tab's documents row opens it (ProfileClickListener 3). */
    private static DocumentActivity open() {
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class,
                new Intent(context(), DocumentActivity.class)).setup().get();
        waitFor("status loaded", () -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    /** Taps an image card and picks a gallery image, delivered as the picker would. */
    private static void pickFromGallery(DocumentActivity activity, int card, String bytes) throws Exception {
        click(activity, card);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked image is a real temporary file holding the given bytes, returned as a file
        // Uri in the result data, as a picker would return it.
        File image = File.createTempFile("doc", ".jpg");
        Files.write(image.toPath(), bytes.getBytes());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @After
    public void resetStatus() {
        server.setDocumentStatus(DEMO_PHONE, "none");
    }

    @Test
    public void nidUploadIsSentAsMultipartAndShownPending() throws Exception {
        signIn();
        DocumentActivity activity = open();
        assertEquals(View.VISIBLE, activity.uploadLayout.getVisibility());
        ((ChipGroup) activity.findViewById(R.id.documentTypeGroup)).check(R.id.nidBtn);
        assertEquals(View.VISIBLE, activity.documentTwoCard.getVisibility());
        // Proceed stays off until both sides of the card have an image.
        assertTrue(!activity.proceedButton.isEnabled());

        pickFromGallery(activity, R.id.documentOneCard, "front-bytes");
        // The back side from the camera, which writes into the FileProvider address it was given.
        click(activity, R.id.documentTwoCard);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zalvafen.topup.fileprovider", output.getAuthority());
        // Plays the camera app's part by writing the image into the EXTRA_OUTPUT address before
        // the result comes back.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write("back-bytes".getBytes());
        }
        // The camera result carries an empty Intent because the image already sits at the output
        // address.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue(activity.proceedButton.isEnabled());
        click(activity, R.id.proceedBtn);
        // With both images and no number, proceed stops at the number field's error, and nothing
        // is sent.
        assertEquals("Please enter document number", activity.phoneEt.getError().toString());

        type(activity, R.id.phoneEt, "1990123456789");
        click(activity, R.id.proceedBtn);
        waitForToast("Your data has been sent for verification..");
        assertEquals("Verification pending", activity.statusText.getText().toString());
        JSONObject account = server.account(DEMO_PHONE);
        assertEquals("pending", account.getString("document_status"));
        assertEquals("Nid Card Document", account.getString("document_type"));
        JSONObject document = account.getJSONObject("document");
        assertEquals("1990123456789", document.getString("document_number"));
        assertTrue(document.has("front_image") && document.has("back_image"));

        // A freshly opened screen shows that the server kept the pending state: form hidden, type
        // and status shown.
        DocumentActivity again = open();
        assertEquals(View.GONE, again.uploadLayout.getVisibility());
        assertEquals("Verification pending", again.statusText.getText().toString());
        assertEquals("Nid Card Document", again.documentTypeText.getText().toString());
    }

    @Test
    public void verifiedStatusReplacesTheFormAndRejectedCanRetry() {
        signIn();
        server.setDocumentStatus(DEMO_PHONE, "verified");
        DocumentActivity verified = open();
        assertEquals("Verified", verified.statusText.getText().toString());
        // A verified document offers no retry.
        assertEquals(View.GONE, verified.retryButton.getVisibility());

        server.setDocumentStatus(DEMO_PHONE, "rejected");
        DocumentActivity rejected = open();
        assertEquals("Verification rejected", rejected.statusText.getText().toString());
        // A rejected document offers retry, which brings the upload form back.
        click(rejected, R.id.retryBtn);
        assertEquals(View.VISIBLE, rejected.uploadLayout.getVisibility());
    }
}
