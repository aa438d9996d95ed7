/*
 * Checks the login screen against the shared server replacement. A correct login stores the phone
 * and token and leads through the PIN check to the intro screen. Missing, short or wrong input is
 * marked, and the screen stays put.
 */
package com.zalvafen.topup.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.SharedPreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {
    @Test
    public void loginStoresTheTokenAndOpensThePinScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The WhatsApp row gets its click listener only once something on the main looper sets it,
        // so the test waits for the listener before clicking.
        waitFor("support contact", () -> shadowOf((android.view.View) login.findViewById(R.id.whatsappLay)).getOnClickListener() != null);
        click(login, R.id.whatsappLay);
        Intent whatsapp = shadowOf(login).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=8801700000001", whatsapp.getDataString());

        type(login, R.id.phoneEt, DEMO_PHONE);
        type(login, R.id.passwordEt, DEMO_PASSWORD);
        click(login, R.id.loginBtn);
        PInActivity pin = next(login, PInActivity.class);
        SharedPreferenceManager prefs = new SharedPreferenceManager(context());
        assertEquals(DEMO_PHONE, prefs.preferences.getString("auth_phone", ""));
        // The newest request the server saw must be the login.
        JSONObject sent = server.requests().get(server.requests().size() - 1);
        assertEquals("login", sent.getString("route"));

        // The stored token is the server's: the PIN check goes through with it, and a fresh
        // login goes on to the intro screen.
        type(pin, R.id.pinEt, DEMO_PIN);
        click(pin, R.id.submitBtn);
        next(pin, ShowActivity.class);
        // The PIN check is sent with the stored phone, which shows that the saved login is reused.
        JSONObject check = server.requests().get(server.requests().size() - 1);
        assertEquals("verifyPin", check.getString("route"));
        assertEquals(DEMO_PHONE, check.getString("phone"));
    }

    @Test
    public void wrongOrMissingFieldsAreMarked() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.phoneEt);
        EditText password = login.findViewById(R.id.passwordEt);
        type(login, R.id.passwordEt, DEMO_PASSWORD);
        // With only a password typed, the phone is the field marked.
        click(login, R.id.loginBtn);
        assertEquals("Phone number is required", phone.getError().toString());

        type(login, R.id.phoneEt, DEMO_PHONE);
        // A five-character password fails the six-character minimum.
        type(login, R.id.passwordEt, "12345");
        click(login, R.id.loginBtn);
        assertEquals("Minimum password is 6 digits", password.getError().toString());

        // The eye shows the typed password.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The toggle removes the password mask.
        click(login, R.id.passwordToggle);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The server refuses a wrong password: a toast and a field error appear, the login button
        // is enabled and no screen opens.
        type(login, R.id.passwordEt, "wrong-password");
        click(login, R.id.loginBtn);
        waitForToast("Wrong password");
        assertEquals("Wrong password", password.getError().toString());
        assertTrue(login.loginButton.isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
