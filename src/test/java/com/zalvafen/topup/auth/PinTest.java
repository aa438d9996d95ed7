/*
 * Drives the PIN unlock screen through Robolectric against the test server that AppTest provides.
 * A signed-in token plus the phone flag sends the launcher straight to the PIN screen. That screen
 * rejects short and wrong PINs and opens the main screen on the right one. The logout tests check
 * two cases: a served logout clears the stored token and revokes it on the server, while a refused
 * logout keeps the token and hides the loader.
 */
package com.zalvafen.topup.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.MainActivity;
import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.SharedPreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PinTest extends AppTest {
    @Test
    public void savedSessionUnlocksWithThePin() {
        signIn();
        // With this flag set and a signed-in token, the launcher is expected to forward to the PIN
        // screen.
        new SharedPreferenceManager(context()).editor.putBoolean("is_phone", true).apply();
        CurrencyWithLoginRegActivity launcher = Robolectric.buildActivity(CurrencyWithLoginRegActivity.class).setup().get();
        PInActivity pin = next(launcher, PInActivity.class);
        EditText field = pin.findViewById(R.id.pinEt);
        // Five digits fail the length rule as soon as submit is tapped, so the error is read at
        // once with no wait.
        type(pin, R.id.pinEt, "12345");
        click(pin, R.id.submitBtn);
        assertEquals("Enter 6 digits pin", field.getError().toString());

        // A six-digit PIN that differs from DEMO_PIN is checked by the server, so the test waits
        // for the toast before reading the field error.
        type(pin, R.id.pinEt, "654321");
        click(pin, R.id.submitBtn);
        waitForToast("Wrong PIN");
        assertEquals("Wrong PIN", field.getError().toString());

        type(pin, R.id.pinEt, DEMO_PIN);
        click(pin, R.id.submitBtn);
        next(pin, MainActivity.class);
        assertTrue(pin.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() {
        String token = signIn();
        PInActivity pin = Robolectric.buildActivity(PInActivity.class).setup().get();
        click(pin, R.id.logoutBtn);
        next(pin, LoginActivity.class);
        SharedPreferenceManager prefs = new SharedPreferenceManager(context());
        assertEquals("", prefs.getAuthToken());

        // The old token no longer works: the PIN check gets 401 and the session dialog, whose OK
        // leads back to login.
        prefs.editor.putString("auth_token", token).apply();
        // The new activity reads the restored token from preferences during its own setup, so its
        // PIN check sends the revoked token.
        PInActivity again = Robolectric.buildActivity(PInActivity.class).setup().get();
        type(again, R.id.pinEt, DEMO_PIN);
        click(again, R.id.submitBtn);
        waitFor("session dialog", () -> again.sessionDialog.isShowing());
        assertEquals("Unauthenticated", again.sessionDialog.titleView.getText().toString());
        assertEquals("Your session has expired. Please login again.", again.sessionDialog.msgView.getText().toString());
        assertTrue(again.sessionDialog.okButton.performClick());
        next(again, LoginActivity.class);
        assertEquals("", prefs.getAuthToken());
    }

    @Test
    public void refusedLogoutFreesTheScreen() throws Exception {
        String token = signIn();
        PInActivity pin = Robolectric.buildActivity(PInActivity.class).setup().get();
        pin.loading.show();
        // Feeding a refused reply straight to the callback skips the network. The loader is shown
        // first so the test can see the callback hide it. The token read back must still equal the
        // one signIn returned.
        new LogoutCallback(pin, 1).onResponse(new JSONObject().put("status", false).put("message", "Logout failed"));
        waitForToast("Logout Failed");
        assertFalse(pin.loading.isShowing());
        assertEquals(token, new SharedPreferenceManager(context()).getAuthToken());
    }
}
