/*
 * Tests the profile screen in the three forms chosen by its "profile" extra ("profile", "pin" and
 * "password"), plus session expiry and logout. Each test that changes the demo account on the
 * server changes it back at the end (name, PIN, password), so later tests can still sign in with
 * the demo values and find the demo name. Local field checks are read through errorOf, and server
 * refusals are read through toasts and field errors.
 */
package com.zalvafen.topup.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;
import com.zalvafen.topup.auth.LoginActivity;
import com.zalvafen.topup.extras.SharedPreferenceManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTest {
    /** The screen as the profile tab's rows open it (ProfileClickListener 0..2). */
    private static Profile open(String form) {
        return Robolectric.buildActivity(Profile.class,
                new Intent(context(), Profile.class).putExtra("profile", form)).setup().get();
    }

    /**
     * Returns null when no error is set, so callers can compare with a string without
     * dereferencing a missing error.
     */
    private static String errorOf(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void editProfileSavesNameAndGalleryPhoto() throws Exception {
        signIn();
        Profile profile = open("profile");
        // The fields fill in only after the profile arrives from the server.
        waitFor("profile loaded", () -> "Demo User".equals(profile.nameInput.getText().toString()));
        assertEquals("demo@example.com", profile.emailInput.getText().toString());

        type(profile, R.id.profileNameEt, "");
        click(profile, R.id.saveProfileBtn);
        // An empty name is refused locally with this error.
        assertEquals("Enter Name", errorOf(profile, R.id.profileNameEt));

        click(profile, R.id.changePhotoBtn);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the photo chooser is the gallery, which starts an ACTION_PICK.
        chooser.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        // The picked file holds a real 8×8 JPEG at quality 90, not arbitrary bytes.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        type(profile, R.id.profileNameEt, "Demo Renamed");
        click(profile, R.id.saveProfileBtn);
        waitForToast("Profile updated successfully");
        assertEquals("Demo Renamed", server.account(DEMO_PHONE).getString("name"));
        // The server stores the uploaded photo under a path containing "/files/profile-".
        assertTrue(server.account(DEMO_PHONE).getString("profile").contains("/files/profile-"));

        type(profile, R.id.profileNameEt, "Demo User");
        click(profile, R.id.saveProfileBtn);
        // Puts the demo name back for later tests.
        waitFor("name restored", () -> server.account(DEMO_PHONE).optString("name").equals("Demo User"));
    }

    @Test
    public void changePinChecksFieldsAndTheNewPinWorks() throws Exception {
        signIn();
        Profile profile = open("pin");
        type(profile, R.id.currentPinEt, DEMO_PIN);
        // Five digits trigger the new-PIN error before the confirm field is checked.
        type(profile, R.id.newPinEt, "65432");
        click(profile, R.id.savePinBtn);
        assertEquals("New 6 digit pin", errorOf(profile, R.id.newPinEt));
        type(profile, R.id.newPinEt, "654321");
        type(profile, R.id.confirmPinEt, "654320");
        click(profile, R.id.savePinBtn);
        // A confirm value one digit off is refused locally.
        assertEquals("Confirm pin is not matched", errorOf(profile, R.id.confirmPinEt));

        type(profile, R.id.currentPinEt, "111111");
        type(profile, R.id.confirmPinEt, "654321");
        click(profile, R.id.savePinBtn);
        // A wrong current PIN passes every local check, so the refusal comes from the server as a
        // toast.
        waitForToast("Current PIN is wrong");

        type(profile, R.id.currentPinEt, DEMO_PIN);
        click(profile, R.id.savePinBtn);
        waitForToast("PIN changed successfully");
        assertEquals("654321", server.account(DEMO_PHONE).getString("pin"));
        // The current-PIN field is emptied after a successful change.
        assertEquals("", profile.currentPinInput.getText().toString());

        // The new PIN is now the current one on the server: changing it back succeeds.
        type(profile, R.id.currentPinEt, "654321");
        type(profile, R.id.newPinEt, DEMO_PIN);
        type(profile, R.id.confirmPinEt, DEMO_PIN);
        click(profile, R.id.savePinBtn);
        // Waits for the server to hold the demo PIN again, so later tests can sign in.
        waitFor("PIN restored", () -> server.account(DEMO_PHONE).optString("pin").equals(DEMO_PIN));
    }

    @Test
    public void changePasswordAndTheNewPasswordWorks() throws Exception {
        signIn();
        Profile profile = open("password");
        type(profile, R.id.currentPasswordEt, DEMO_PASSWORD);
        type(profile, R.id.newPasswordEt, "abc");
        click(profile, R.id.savePasswordBtn);
        // Three characters are below the six-character minimum.
        assertEquals("Minimum 6 digits password", errorOf(profile, R.id.newPasswordEt));

        type(profile, R.id.currentPasswordEt, "wrong-one");
        type(profile, R.id.newPasswordEt, "secret99");
        type(profile, R.id.confirmPasswordEt, "secret99");
        click(profile, R.id.savePasswordBtn);
        waitForToast("Current password is wrong");
        // The server's refusal shows both as a toast and as the current-password field's error.
        assertEquals("Current password is wrong", errorOf(profile, R.id.currentPasswordEt));

        type(profile, R.id.currentPasswordEt, DEMO_PASSWORD);
        click(profile, R.id.savePasswordBtn);
        waitForToast("Password changed successfully");
        assertEquals("secret99", server.account(DEMO_PHONE).getString("password"));

        type(profile, R.id.currentPasswordEt, "secret99");
        type(profile, R.id.newPasswordEt, DEMO_PASSWORD);
        type(profile, R.id.confirmPasswordEt, DEMO_PASSWORD);
        click(profile, R.id.savePasswordBtn);
        // Waits for the server to hold the demo password again.
        waitFor("password restored", () -> server.account(DEMO_PHONE).optString("password").equals(DEMO_PASSWORD));
    }

    @Test
    public void expiredSessionOpensTheDialogAndLogoutEndsTheToken() throws Exception {
        SharedPreferenceManager preferences = new SharedPreferenceManager(context());
        // Writes a token the server refuses instead of signing in, so loading the profile opens
        // the session dialog.
        preferences.editor.putString("auth_token", "expired").apply();
        Profile stale = open("profile");
        waitFor("session dialog", () -> stale.sessionDialog.isShowing());
        assertEquals("Unauthenticated", stale.sessionDialog.titleView.getText().toString());
        stale.sessionDialog.okButton.performClick();
        next(stale, LoginActivity.class);
        // Confirming the dialog empties the stored token.
        assertEquals("", preferences.getAuthToken());

        signIn();
        Profile profile = open("password");
        click(profile, R.id.profileLogoutBtn);
        next(profile, LoginActivity.class);
        assertEquals("", preferences.getAuthToken());
        assertTrue(profile.isFinishing());
        // Logout empties the token, finishes the screen, and is expected to have sent a request
        // whose route is "safeLogout".
        assertTrue(server.requests().stream().anyMatch(r -> "safeLogout".equals(r.optString("route"))));
    }
}
