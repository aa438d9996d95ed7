/*
 * Checks the home screen's bottom bar and back handling against the shared server replacement,
 * starting from the signed-in dashboard.
 */
package com.zalvafen.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;

import com.zalvafen.topup.fragments.HistoryFragment;
import com.zalvafen.topup.fragments.NCCFragment;
import com.zalvafen.topup.fragments.ProfileFragment;
import com.zalvafen.topup.fragments.PromoFragment;
import com.zalvafen.topup.fragments.SendFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {
    @Test
    public void bottomBarSwitchesTabsAndBackAsksBeforeLeaving() {
        MainActivity main = home();
        Class<?>[] tabs = {NCCFragment.class, SendFragment.class, HistoryFragment.class, PromoFragment.class,
                ProfileFragment.class};
        // Taps run from the Profile tab down to the Home tab, so each assertion checks the page
        // that tab opens.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tab(main, i);
            assertEquals(tabs[i], page(main).getClass());
        }

        tab(main, 3);
        // Back from a non-home tab returns to the dashboard and leaves nothing behind it on the
        // navigation back stack.
        main.getOnBackPressedDispatcher().onBackPressed();
        waitFor("dashboard again", () -> page(main).getClass() == NCCFragment.class);
        assertTrue(main.navController.getPreviousBackStackEntry() == null);

        // A second back on the dashboard asks before leaving; the dialog's negative button closes
        // the question and keeps the activity running.
        main.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Do you want to exit?", ((android.widget.TextView) exit.findViewById(android.R.id.message))
                .getText().toString());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("exit question closed", () -> !exit.isShowing());
        assertTrue(!main.isFinishing());
    }
}
