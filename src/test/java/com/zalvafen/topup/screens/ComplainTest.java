/*
 * Checks the support screen against the test server. With a valid session, each contact card
 * starts a VIEW intent for the address the server returned. With a token the server refuses, the
 * screen shows the server's message, and confirming it leads to login with the stored token
 * emptied.
 */
package com.zalvafen.topup.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;
import com.zalvafen.topup.auth.LoginActivity;
import com.zalvafen.topup.extras.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ComplainTest extends AppTest {
    @Test
    public void supportCardsOpenTheServersContacts() {
        signIn();
        // As the profile tab's support row opens it (ProfileClickListener 4).
        Complain activity = Robolectric.buildActivity(Complain.class,
                new Intent(context(), Complain.class)).setup().get();
        // Clicking before the loading dialog is gone would act on contacts that have not arrived
        // yet.
        waitFor("contacts loaded", () -> !activity.loading.isShowing());

        click(activity, R.id.tgCardLay);
        Intent telegram = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://t.me/topup_support", telegram.getDataString());

        click(activity, R.id.wpCardLay);
        assertEquals("https://api.whatsapp.com/send?phone=8801700000001",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void expiredSessionShowsTheServersMessageAndLeadsToLogin() {
        // Writes the token "expired" straight into preferences instead of calling signIn, so the
        // screen's first request is refused as unauthenticated.
        new SharedPreferenceManager(context()).editor.putString("auth_token", "expired").apply();
        Complain activity = Robolectric.buildActivity(Complain.class,
                new Intent(context(), Complain.class)).setup().get();
        waitFor("session dialog", () -> activity.responseMsg.isShowing());
        assertEquals("Unauthenticated", activity.responseMsg.titleView.getText().toString());
        activity.responseMsg.okButton.performClick();
        next(activity, LoginActivity.class);
        // After the dialog is confirmed, the stored token is expected to be the empty string.
        assertEquals("", new SharedPreferenceManager(context()).getAuthToken());
    }
}
