/*
 * Exercises the profile tab: the account name and phone loaded from the server, the exchange-rate
 * carousel with its timed slide, the rows that open profile forms and other screens, and logout.
 * Logout must clear the stored token and make the server refuse it. A second test sees an expired
 * token raise the session dialog, whose OK leads to login.
 */
package com.zalvafen.topup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.MainActivity;
import com.zalvafen.topup.R;
import com.zalvafen.topup.auth.LoginActivity;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.screens.ChatActivity;
import com.zalvafen.topup.screens.CompanyActivity;
import com.zalvafen.topup.screens.Complain;
import com.zalvafen.topup.screens.DocumentActivity;
import com.zalvafen.topup.screens.Profile;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTabTest extends AppTest {
    /**
     * Switches to tab 4 and returns the fragment on the pager's current page.
     */
    private static ProfileFragment profileTab(MainActivity main) {
        tab(main, 4);
        return (ProfileFragment) page(main);
    }

    /**
     * Reads the stored auth token, which is empty after logout.
     */
    private static String token() {
        return new SharedPreferenceManager(context()).getAuthToken();
    }

    @Test
    public void profileTabShowsTheAccountOpensItsRowsAndLogsOut() throws Exception {
        MainActivity main = home();
        ProfileFragment profile = profileTab(main);
        waitFor("profile", () -> "Demo User".contentEquals(profile.nameText.getText()));
        assertEquals(DEMO_PHONE, profile.phoneText.getText().toString());
        ViewPager2 rates = main.findViewById(R.id.exchangePager);
        // The pager holds one page more than the three rates in exchangeList.
        assertEquals(4, rates.getAdapter().getItemCount());
        assertEquals(3, profile.exchangeList.size());
        // Three seconds of main-looper time let the slide step run, moving the pager to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, rates.getCurrentItem());
        // Each page shows the change as the server sends it, with one percent sign.
        String change = ((TextView) rates.findViewById(R.id.exchangePercentTv)).getText().toString();
        assertTrue(change, change.matches("[+-]\\d+\\.\\d+%"));
        // Leaving the tab stops the carousel's loop; coming back starts it again.
        tab(main, 0);
        assertFalse(profile.handler.hasCallbacks(profile.slideRunnable));
        ProfileFragment again = profileTab(main);
        assertTrue(again.handler.hasCallbacks(again.slideRunnable));

        int[] rows = {R.id.profileLay, R.id.pinLay, R.id.passwordLay};
        String[] forms = {"profile", "pin", "password"};
        // The first three rows open the same Profile screen, told which form to show by the
        // "profile" extra.
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(forms[i], next(main, Profile.class).getIntent().getStringExtra("profile"));
        }
        rows = new int[] {R.id.verificationLay, R.id.supportLay, R.id.helpLay, R.id.aboutLay};
        Class<?>[] screens = {DocumentActivity.class, Complain.class, ChatActivity.class, CompanyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            next(main, screens[i].asSubclass(Activity.class));
        }

        // The token is kept before logout so it can be sent afterwards. The dashboard answering
        // 401 shows that logout revoked it on the server as well.
        String token = token();
        click(main, R.id.logoutBtn);
        next(main, LoginActivity.class);
        assertEquals("", token());
        assertTrue(main.isFinishing());
        HttpURLConnection dashboard = (HttpURLConnection) new URL(server.base() + "/dashboard").openConnection();
        dashboard.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, dashboard.getResponseCode());
    }

    @Test
    public void expiredSessionShowsTheSessionDialogAndGoesToLogin() {
        MainActivity main = home();
        new SharedPreferenceManager(context()).editor.putString("auth_token", "expired").apply();
        profileTab(main);
        waitFor("session dialog", () -> ShadowDialog.getLatestDialog() instanceof ResponseMsg
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog session = ShadowDialog.getLatestDialog();
        assertEquals("Unauthenticated", ((TextView) session.findViewById(R.id.titleTv)).getText().toString());
        // OK on the session dialog leads to login and leaves no token stored.
        session.findViewById(R.id.okBtn).performClick();
        next(main, LoginActivity.class);
        assertEquals("", token());
    }
}
