/*
 * Walks account creation end to end. The registration form gets a simulated location fix, the OTP
 * screen is filled from a posted notification, the selfie capture is answered with a small bitmap,
 * and the PIN form's confirmation sheet submits the account. The test server's stored account is
 * then checked field by field. Further tests cover field errors, a phone already on file, an
 * unreachable server, short and wrong OTPs, and a taken phone that is rejected only at submit.
 */
package com.zalvafen.topup.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.RegistrationConfirmationBottomSheet;
import com.zalvafen.topup.extras.SharedPreferenceManager;

import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AppTest {
    /**
     * A number the server does not hold, so the phone check lets registration go on;
     * badInputIsRefused uses DEMO_PHONE for the taken case.
     */
    private static final String PHONE = "01898765432";

    @Test
    public void registrationCreatesTheAccount() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Must run right after setup, while the location permission request is still the next
        // started activity.
        allowLocation(register);

        // The nameEt field takes the e-mail address, matching the "Enter your email" error it
        // shows when left empty.
        type(register, R.id.nameEt, "rahim@example.com");
        type(register, R.id.passwordEt, "secret12");
        type(register, R.id.confirmPasswordEt, "secret12");
        click(register, R.id.nextBtn);
        // The second step appears only after the first step passes, so its fields are typed once
        // it is visible.
        waitFor("second step", () -> register.successView.isShown());
        type(register, R.id.firstNameEt, "Rahim");
        type(register, R.id.lastNameEt, "Uddin");
        type(register, R.id.phoneEt, PHONE);
        // Typing the phone fires a check that the test server records. Waiting for that request
        // with this exact number keeps the register button's state from being read before the
        // answer arrives.
        waitFor("phone check", () -> server.requests().stream().anyMatch(r -> r.optString("route").equals("checkPhone")
                && r.optJSONObject("fields").optString("phone").equals(PHONE)));
        assertTrue(register.registerButton.isEnabled());
        click(register, R.id.registerBtn);

        // The OTP comes in a notification and fills the four boxes.
        UserVerifyActivity verify = next(register, UserVerifyActivity.class);
        // Notification id 1001 is the one carrying the OTP, and its text ends with the code.
        Notification notification = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1001);
        String text = notification.extras.getString(Notification.EXTRA_TEXT);
        // Each box takes one digit, so a filled fourth box means all four are set. The empty
        // string makes the first + a String concatenation, since two CharSequence values cannot be
        // added. For example, a code 4821 must leave the text ending in "4821".
        waitFor("OTP boxes", () -> verify.pinFour.length() == 1);
        assertTrue(text.endsWith(verify.pinOne.getText() + "" + verify.pinTwo.getText() + verify.pinThree.getText() + verify.pinFour.getText()));
        click(verify, R.id.verifyBtn);

        SelfieActivity selfie = next(verify, SelfieActivity.class);
        // Camera permission is granted before the tap so the capture button goes on to the
        // camera-or-gallery chooser.
        shadowOf(selfie.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(selfie, R.id.captureBtn);
        waitFor("camera or gallery", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 is the camera choice, which starts the image-capture intent read next.
        assertTrue(choices.performItemClick(null, 0, 0));
        Intent camera = shadowOf(selfie).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture result carries the picture as a 60 by 80 bitmap in the "data" extra, which
        // the screen saves before showing its next button.
        shadowOf(selfie).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888)));
        waitFor("selfie saved", () -> selfie.nextButton.isShown());
        click(selfie, R.id.nextBtn);

        PinInputActivity pin = next(selfie, PinInputActivity.class);
        // First comes a confirmation differing only in its last digit, which sets the mismatch
        // error; then the matching one opens the confirmation sheet.
        type(pin, R.id.pinEt, "246810");
        type(pin, R.id.confirmPinEt, "246811");
        click(pin, R.id.confirmBtn);
        assertEquals("Confirm pin is not matched", pin.confirmPinField.getError().toString());
        type(pin, R.id.confirmPinEt, "246810");
        click(pin, R.id.confirmBtn);
        // The sheet is the first fragment in the activity's manager. Its dialog holds the summary,
        // the selfie preview, the terms box and the submit button, which stays disabled until the
        // terms box is clicked.
        Dialog sheet = ((RegistrationConfirmationBottomSheet) pin.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertTrue(((TextView) sheet.findViewById(R.id.tvUserInfo)).getText().toString().contains("Name: Rahim Uddin"));
        assertNotNull(((ImageView) sheet.findViewById(R.id.ivSelfie)).getDrawable());
        assertFalse(sheet.findViewById(R.id.btnSubmit).isEnabled());
        sheet.findViewById(R.id.checkTerms).performClick();
        assertTrue(sheet.findViewById(R.id.btnSubmit).isEnabled());
        assertTrue(sheet.findViewById(R.id.btnSubmit).performClick());

        next(pin, LoginActivity.class);
        // The server keeps the account under its phone. The country comes from the geocoded
        // address set in allowLocation, and the profile path names the selfie upload.
        JSONObject account = server.account(PHONE);
        assertEquals("Rahim Uddin", account.getString("name"));
        assertEquals("Bangladesh", account.getString("country"));
        assertEquals("secret12", account.getString("password"));
        assertEquals("246810", account.getString("pin"));
        assertTrue(account.getString("profile").contains("selfie"));
        // A token is stored after submit even though the flow lands on the login screen.
        assertFalse(new SharedPreferenceManager(context()).getAuthToken().isEmpty());
    }

    @Test
    public void badInputIsRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // An empty form fails on its first field, so only that error is checked.
        click(register, R.id.nextBtn);
        assertEquals("Enter your email", register.nameField.getError().toString());
        type(register, R.id.nameEt, "rahim@example.com");
        // Passwords that differ only in letter case count as unmatched.
        type(register, R.id.passwordEt, "secret");
        type(register, R.id.confirmPasswordEt, "Secret");
        click(register, R.id.nextBtn);
        assertEquals("Confirm password is not matched", register.confirmPasswordField.getError().toString());
        type(register, R.id.confirmPasswordEt, "secret");
        click(register, R.id.nextBtn);
        waitFor("second step", () -> register.successView.isShown());
        click(register, R.id.registerBtn);
        assertEquals("Enter first name", register.firstNameField.getError().toString());
        // DEMO_PHONE belongs to the demo account, so the check marks it taken and keeps the
        // register button disabled.
        type(register, R.id.phoneEt, DEMO_PHONE);
        waitFor("phone check", () -> register.phoneField.getError() != null);
        assertEquals("This number is already registered", register.phoneField.getError().toString());
        assertFalse(register.registerButton.isEnabled());

        // No server to ask: the phone field tells so.
        System.setProperty("topup.api", "http://127.0.0.1:1");
        RegisterActivity offline = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(offline, R.id.phoneEt, PHONE);
        waitFor("phone check", () -> offline.phoneField.getError() != null);
        assertEquals("There is a problem with the server.", offline.phoneField.getError().toString());
        assertFalse(offline.registerButton.isEnabled());

        UserVerifyActivity verify = Robolectric.buildActivity(UserVerifyActivity.class).setup().get();
        // Only one box is filled, so the screen asks for all four digits.
        type(verify, R.id.pin_one, "1");
        click(verify, R.id.verifyBtn);
        waitForToast("অনুগ্রহ করে ৪ ডিজিটের ওটিপি লিখুন");
        // The wrong code always differs from the real one in its first digit: an OTP of 9312 gives
        // 1000, and 4821 gives 9999.
        String wrong = verify.otp.startsWith("9") ? "1000" : "9999";
        for (int i = 0; i < 4; i++) {
            type(verify, new int[]{R.id.pin_one, R.id.pin_two, R.id.pin_three, R.id.pin_four}[i], wrong.substring(i, i + 1));
        }
        click(verify, R.id.verifyBtn);
        waitForToast("ভুল ওটিপি");
        // A wrong code keeps the user on the OTP screen.
        assertFalse(verify.isFinishing());
    }

    @Test
    public void takenPhoneIsRefusedOnSubmit() throws Exception {
        // The extras carry what the earlier steps pass on, but with the demo account's phone, so
        // the server refuses the account only when the sheet is submitted.
        Intent intent = new Intent(context(), PinInputActivity.class).putExtra("name", "Someone Else")
                .putExtra("phone", DEMO_PHONE).putExtra("password", "secret12").putExtra("type", "user");
        PinInputActivity pin = Robolectric.buildActivity(PinInputActivity.class, intent).setup().get();
        type(pin, R.id.pinEt, "246810");
        type(pin, R.id.confirmPinEt, "246810");
        click(pin, R.id.confirmBtn);
        Dialog sheet = ((RegistrationConfirmationBottomSheet) pin.getSupportFragmentManager().getFragments().get(0)).getDialog();
        sheet.findViewById(R.id.checkTerms).performClick();
        assertTrue(sheet.findViewById(R.id.btnSubmit).performClick());
        waitForToast("The phone has already been taken.");
        // The demo account keeps its name and the PIN screen stays open.
        assertEquals("Demo User", server.account(DEMO_PHONE).getString("name"));
        assertFalse(pin.isFinishing());
    }

    /** Answers the location prompt with a fix in Bangladesh. */
    private static void allowLocation(RegisterActivity register) {
        // Robolectric records the permission request as a started activity whose extras list the
        // requested permissions; the first must be fine location.
        Intent prompt = shadowOf(register).getNextStartedActivity();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        shadowOf(register.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.81);
        location.setLongitude(90.41);
        LocationManager manager = (LocationManager) register.getSystemService(Context.LOCATION_SERVICE);
        // Enabling the GPS provider and pushing a fix lets the screen read a location. The
        // geocoder placed on the activity then turns that location into the single address given.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        Address address = new Address(Locale.US);
        address.setCountryCode("BD");
        address.setCountryName("Bangladesh");
        register.geocoder = new Geocoder(register, Locale.US);
        shadowOf(register.geocoder).setFromLocation(Collections.singletonList(address));
        // Request code 1002 and a granted result are passed back by hand, as the recorded prompt
        // never answers by itself; the country text must then read Bangladesh.
        register.onRequestPermissionsResult(1002, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Bangladesh", ((TextView) register.findViewById(R.id.countryTv)).getText().toString());
    }
}
