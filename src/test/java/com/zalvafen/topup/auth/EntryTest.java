package com.zalvafen.topup.auth;

import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.zalvafen.topup.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EntryTest extends AppTest {
    @Test
    public void launcherLoadsRatesIntoTheConverter() {
        CurrencyWithLoginRegActivity activity =
                Robolectric.buildActivity(CurrencyWithLoginRegActivity.class).setup().get();
        waitFor("currency rates", () -> !activity.currencyItems.isEmpty());
        Spinner from = activity.fromSpinner;
        assertTrue(from.getAdapter().getCount() > 0);
    }
}
