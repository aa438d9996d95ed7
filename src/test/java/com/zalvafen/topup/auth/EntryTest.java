/*
 * Checks the launcher screen without signing in. The rate list from the server fills the converter
 * and a conversion is shown. The support, login and register entries each open their targets.
 */
package com.zalvafen.topup.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EntryTest extends AppTest {
    @Test
    public void launcherLoadsRatesIntoTheConverter() {
        CurrencyWithLoginRegActivity activity =
                Robolectric.buildActivity(CurrencyWithLoginRegActivity.class).setup().get();
        waitFor("currency rates", () -> !activity.currencyItems.isEmpty());
        // Eight currencies come back, and the target spinner starts on BDT.
        assertEquals(8, activity.fromSpinner.getAdapter().getCount());
        assertEquals("BDT", activity.currencyItems.get(activity.toSpinner.getSelectedItemPosition()).code);

        // 10 US dollars at the server's rate of 119.5.
        activity.fromSpinner.setSelection(activity.currencyItems.indexOf(activity.currencyMap.get("USD")));
        type(activity, R.id.amountEt, "10");
        // The result is shown with two decimals, followed by the target currency's code.
        assertEquals("1195.00 BDT", ((TextView) activity.findViewById(R.id.resultTv)).getText().toString());

        click(activity, R.id.whatsappLay);
        assertEquals("https://api.whatsapp.com/send?phone=8801700000001",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The launcher stays open, so the same activity opens login and then register.
        click(activity, R.id.loginBtn);
        next(activity, LoginActivity.class);
        click(activity, R.id.registerBtn);
        next(activity, RegisterActivity.class);
    }
}
