package com.zalvafen.topup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.R;
import com.zalvafen.topup.stub.TopupServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs the app against one server replacement for the whole test run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String DEMO_PHONE = "01712345678";
    public static final String DEMO_PASSWORD = "demo1234";
    public static final String DEMO_PIN = "123456";

    protected static TopupServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = TopupServer.start(0);
        }
        System.setProperty("topup.api", server.base());
        // A spinner selects as on a phone: setSelection moves its selection, and the listener
        // hears of it on the next layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run (and its clock move) until the condition holds, or fails. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts another one of this class, and opens it as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> target) {
        Intent[] started = new Intent[1];
        waitFor("start of " + target.getSimpleName(), () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !target.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(target, started[0]).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertNotNull("no field " + id, field);
        field.setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the demo account in on the server and stores its token as the login screen does. */
    protected static String signIn() {
        String token = server.issueToken(DEMO_PHONE);
        SharedPreferenceManager preferences = new SharedPreferenceManager(context());
        preferences.editor.putString("auth_token", token).apply();
        return token;
    }

    /** Waits until the list shows this row, then taps it as a user would. */
    protected static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        waitFor("row " + position, () -> list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        assertTrue(row.itemView.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the PIN into the latest PIN sheet and taps its submit button; returns the PIN field. */
    protected static EditText submitPin(String pin) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        int last = shown.size() - 1;
        while (shown.get(last).findViewById(R.id.pinEt) == null) {
            last--;
        }
        android.app.Dialog sheet = shown.get(last);
        EditText field = sheet.findViewById(R.id.pinEt);
        field.setText(pin);
        assertTrue(sheet.findViewById(R.id.submitBtn).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return field;
    }

    /** Signs in and opens the home screen as the PIN unlock does; waits for the dashboard's name. */
    protected static MainActivity home() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("dashboard", () -> String.valueOf(((android.widget.TextView) main.findViewById(R.id.nameTv))
                .getText()).startsWith("Demo User"));
        return main;
    }

    /** The fragment the home screen's navigation host shows. */
    protected static androidx.fragment.app.Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Picks a currency in the Home tab's converter and waits until the spinner holds it. */
    protected static void pickCurrency(com.zalvafen.topup.fragments.NCCFragment ncc, String code) {
        android.widget.Spinner spinner = ncc.fromSpinner;
        waitFor("currencies", () -> spinner.getCount() > 1);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (code.equals(((com.zalvafen.topup.model.CurrencyItem) spinner.getItemAtPosition(i)).code)) {
                spinner.setSelection(i);
            }
        }
        waitFor(code + " picked", () -> code.equals(ncc.fromCurrency));
    }

    /** Taps the bottom bar's item (0..4) where it is drawn: the middle one in the raised circle. */
    protected static void tab(MainActivity main, int index) {
        View bar = main.bottomNavigation;
        float density = bar.getResources().getDisplayMetrics().density;
        float x = bar.getWidth() * (index + 0.5f) / 5;
        float y = index == 2 ? 34 * density : bar.getHeight() - 5 * density;
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
