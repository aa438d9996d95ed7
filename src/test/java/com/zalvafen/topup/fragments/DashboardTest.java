/*
 * Checks the main dashboard after unlocking: the account header, balance and marquee, the recent
 * list capped at five server history entries, and the one-time notice dialog. It also checks the
 * currency converter fed by the server's currencies, the bell leading to notifications, and the
 * session dialog raised on the history and dashboard tabs when the token has expired.
 */
package com.zalvafen.topup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.MainActivity;
import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.CurrencyItem;
import com.zalvafen.topup.model.HistoryModel;
import com.zalvafen.topup.screens.NotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends AppTest {
    /**
     * Reads the text of a TextView on the activity by its id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts every ResponseMsg dialog shown since the last reset, so counts taken before and after
     * a step tell whether that step showed another notice.
     */
    private static long notices() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ResponseMsg).count();
    }

    @Test
    public void dashboardShowsTheAccountNoticeOnceAndConvertsIntoTaka() throws Exception {
        MainActivity main = home();
        assertEquals("Demo User | Personal", text(main, R.id.nameTv));
        assertEquals(server.balance(DEMO_PHONE) + "৳", text(main, R.id.balanceTv));
        assertEquals("Welcome to Topup. Recharge, pay bills and send money at any hour.", text(main, R.id.marqueeText));
        NCCFragment ncc = (NCCFragment) page(main);
        // The recent list shows at most five entries in server order: eight entries on the server
        // give five rows, three give three.
        assertEquals(Math.min(5, server.history(DEMO_PHONE).size()), ncc.recentAdapter.getItemCount());
        assertEquals(server.history(DEMO_PHONE).get(0).getString("history_type"),
                ((HistoryModel) ncc.recentItems.get(0)).historyType);

        // The notice is the latest dialog right after home(), and pressing OK must close it.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Notice", ((TextView) notice.findViewById(R.id.titleTv)).getText().toString());
        assertTrue(((TextView) notice.findViewById(R.id.msgTv)).getText().toString().startsWith("Never share"));
        notice.findViewById(R.id.okBtn).performClick();
        assertTrue(!notice.isShowing());


        // The next unlock shows the dashboard without the notice.
        long shown = notices();
        home();
        assertEquals(shown, notices());
    }

    @Test
    public void converterListsTheServersCurrenciesAndConvertsThePickIntoTaka() {
        // Typed before the dashboard has answered (an expired session: it never does), so no
        // currency is known yet and there is no result.
        new SharedPreferenceManager(context()).editor.putString("auth_token", "expired").apply();
        // Built with setup directly rather than home(), so it reads the expired token at once.
        MainActivity early = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(early, R.id.sendEt, "250");
        assertEquals("", text(early, R.id.receivedEt));

        MainActivity main = home();
        type(main, R.id.sendEt, "250");
        NCCFragment ncc = (NCCFragment) page(main);
        // Eight currencies come from the server with the local one preselected; BDT to taka leaves
        // 250 as 250.00.
        waitFor("currencies with the local one selected", () -> ncc.fromSpinner.getCount() == 8
                && ncc.fromSpinner.getSelectedItem() != null
                && "BDT".equals(((CurrencyItem) ncc.fromSpinner.getSelectedItem()).code));
        assertEquals("250.00", text(main, R.id.receivedEt));

        // USD uses its own rate: 250 x 119.50 = 29875.00.
        pickCurrency(ncc, "USD");
        assertEquals("USD", ((CurrencyItem) ncc.fromSpinner.getSelectedItem()).code);
        assertEquals("29875.00", text(main, R.id.receivedEt));
        // EUR has no rate of its own: it goes through the USD table, 119.50 / 0.92 x 40.
        pickCurrency(ncc, "EUR");
        type(main, R.id.sendEt, "40");
        assertEquals("5195.65", text(main, R.id.receivedEt));
    }

    @Test
    public void bellOpensNotifications() {
        MainActivity main = home();
        click(main, R.id.notificationLay);
        NotificationActivity notifications = next(main, NotificationActivity.class);
        waitFor("notifications", () -> notifications.adapter.getItemCount() == 2);
        assertEquals("Welcome", notifications.items.get(0).title);
    }

    @Test
    public void expiredSessionOnDashboardAndHistoryShowsTheSessionDialog() {
        MainActivity main = home();
        new SharedPreferenceManager(context()).editor.putString("auth_token", "expired").apply();
        // Tab 2 is history and tab 0 the dashboard. The dialog list is reset before each tab so
        // the latest dialog belongs to that tab.
        for (int tab : new int[] {2, 0}) {
            ShadowDialog.reset();
            tab(main, tab);
            waitFor("session dialog", () -> ShadowDialog.getLatestDialog() instanceof ResponseMsg);
            Dialog session = ShadowDialog.getLatestDialog();
            assertEquals("Unauthenticated", ((TextView) session.findViewById(R.id.titleTv)).getText().toString());
        }
    }
}
