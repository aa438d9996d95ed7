/*
 * Covers the offers tab. Tapping a promo opens add-money with its code, the copy button puts
 * another code on the clipboard, and a failed promo request still closes the loader. A drive offer
 * is bought through its sheet: missing fields and a wrong PIN are refused, and the right PIN
 * charges the balance and adds a history entry.
 */
package com.zalvafen.topup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.MainActivity;
import com.zalvafen.topup.R;
import com.zalvafen.topup.addmoney.AllBanksActivity;
import com.zalvafen.topup.extras.DrivePurchase;
import com.zalvafen.topup.extras.SharedPreferenceManager;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OffersTest extends AppTest {
    @Test
    public void offersTabCopiesACodeAndOpensAddMoneyWithTheOffer() {
        MainActivity main = home();
        tab(main, 3);
        RecyclerView promos = main.findViewById(R.id.itemRecycler);
        // The first promo's code is handed to the add-money screen; the list holds two promos.
        clickItem(promos, 0);
        assertEquals("WEEKEND5", next(main, AllBanksActivity.class).getIntent().getStringExtra("promo_code"));
        assertEquals(2, promos.getAdapter().getItemCount());

        // Measuring and laying out the list at 1000 by 1000 makes it bind rows; otherwise
        // findViewHolderForAdapterPosition would return null for position 1.
        promos.measure(0, 0);
        promos.layout(0, 0, 1000, 1000);
        promos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FIRST50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void failedPromoListClosesTheLoader() {
        MainActivity main = home();
        new SharedPreferenceManager(context()).editor.putString("auth_token", "expired").apply();
        tab(main, 3);
        PromoFragment promos = (PromoFragment) page(main);
        // With an expired token the promo request fails, and the loader must still be dismissed.
        waitFor("loader closed", () -> !promos.loading.isShowing());
    }

    @Test
    public void driveOfferIsBoughtWithTheBalanceAndThePin() throws Exception {
        MainActivity main = home();
        BigDecimal before = new BigDecimal(server.balance(DEMO_PHONE));
        tab(main, 3);
        clickItem(main.findViewById(R.id.driveRecycler), 0);
        // Tapping a drive offer shows its purchase sheet as the latest dialog. The balance line
        // fills once the server answers, in double form, so 5000 reads 5000.0.
        DrivePurchase sheet = (DrivePurchase) ShadowDialog.getLatestDialog();
        waitFor("balance", () -> sheet.balanceTv.getText().toString().equals(String.valueOf(before.doubleValue())));
        assertEquals("৳398.00", ((android.widget.TextView) sheet.findViewById(R.id.amountTv)).getText().toString());

        // Checks run in order: the missing number first, then a PIN shorter than six digits, then
        // a wrong PIN that the server rejects.
        sheet.confirmBtn.performClick();
        assertEquals("অফার এর নাম্বার দিন", String.valueOf(sheet.numberEt.getError()));
        sheet.numberEt.setText("01812345678");
        sheet.pinEt.setText("12345");
        sheet.confirmBtn.performClick();
        assertEquals("৬ ডিজিট এর পিন দিন", String.valueOf(sheet.pinEt.getError()));

        sheet.pinEt.setText("000000");
        sheet.confirmBtn.performClick();
        waitForToast("Wrong PIN");
        assertEquals("Wrong PIN", String.valueOf(sheet.pinEt.getError()));

        sheet.pinEt.setText(DEMO_PIN);
        sheet.confirmBtn.performClick();
        waitForToast("Grameenphone 10GB 30 days activated on 01812345678");
        assertTrue(!sheet.isShowing());
        // The price, 398, comes off the balance, and the purchase becomes the newest history
        // entry.
        assertEquals(before.subtract(new BigDecimal("398")), new BigDecimal(server.balance(DEMO_PHONE)));
        assertEquals("Drive Offer", server.history(DEMO_PHONE).get(0).getString("history_type"));
    }
}
