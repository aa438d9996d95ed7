/*
 * Drives the two money-transfer screens end to end under Robolectric against the test server. Each
 * test signs in and reads the demo account's balance from the server before the screen is built,
 * so all later balance checks compare against that figure. It then fills the form a little at a
 * time so that each validation error appears in turn, sends a wrong PIN and then the demo PIN, and
 * checks the result dialog, the new balance and the first history entry the server returns.
 */
package com.zalvafen.topup.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.SharedPreferenceManager;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TransferTest extends AppTest {
    /**
     * assertEquals on BigDecimal compares scale as well as value: subtracting a whole number keeps
     * the scale of before, so 5000.00 - 700 gives 4300.00, which matches only if the server
     * reports the balance with the same number of decimals each time.
     */
    private static BigDecimal balance() {
        return new BigDecimal(server.balance(DEMO_PHONE));
    }

    @Test
    public void pinTransferSendsTheFormAndLowersBalance() throws Exception {
        signIn();
        BigDecimal before = balance();
        PinTransferActivity screen = Robolectric.buildActivity(PinTransferActivity.class,
                new Intent(context(), PinTransferActivity.class)).setup().get();
        // An empty submit must put its error on the NID field, and each later submit fills just
        // enough for the next field's error to show, so the test pins down the order in which the
        // screen validates.
        click(screen, R.id.submitBtn);
        assertEquals("Your NID card number", screen.nidInput.getError().toString());
        type(screen, R.id.nidEt, "1990123456789");
        type(screen, R.id.nameEt, "Rahim Uddin");
        click(screen, R.id.submitBtn);
        assertEquals("Mobile number", screen.mobileInput.getError().toString());
        type(screen, R.id.mobileEt, "01812345678");
        type(screen, R.id.amountEt, "700");
        type(screen, R.id.pinEt, "12345");
        click(screen, R.id.submitBtn);
        // A five-digit PIN is rejected by the screen itself, because this error is asserted at
        // once, with no wait.
        assertEquals("6 digits pin", screen.pinInput.getError().toString());
        type(screen, R.id.pinEt, "654321");
        click(screen, R.id.submitBtn);
        // A six-digit PIN that is not the demo PIN is answered asynchronously, so the test waits
        // for the error. The balance check after it shows that a refused PIN moves no money.
        waitFor("wrong PIN", () -> screen.pinInput.getError() != null && "Wrong PIN".equals(screen.pinInput.getError().toString()));
        assertEquals(before, balance());
        type(screen, R.id.pinEt, DEMO_PIN);
        click(screen, R.id.submitBtn);
        // The wait requires a non-empty title as well as a showing dialog, so a dialog that has no
        // text yet does not end it.
        waitFor("success", () -> screen.responseMsg.isShowing() && screen.responseMsg.titleView.getText().length() > 0);
        assertEquals("Transfer of 700 BDT to Rahim Uddin submitted", screen.responseMsg.titleView.getText().toString());
        assertEquals("700৳", screen.responseMsg.msgView.getText().toString());
        // Exactly the amount is taken off, so any fee or rounding on this path would fail the
        // test.
        assertEquals(before.subtract(new BigDecimal(700)), balance());
        // The test reads this transfer at index 0, so it relies on the history putting the newest
        // entry first.
        JSONObject entry = server.history(DEMO_PHONE).get(0);
        assertEquals("Money Transfer", entry.getString("history_type"));
        assertEquals("Rahim Uddin", entry.getJSONObject("details").getString("nid_name"));

        // An expired session answers 401: the session dialog, which leads back to login.
        screen.responseMsg.dismiss();
        // Overwrites the saved auth token so that the next request is refused. The other form
        // fields still hold their values from the transfer above, so only the PIN is typed again.
        new SharedPreferenceManager(context()).editor.putString("auth_token", "expired").apply();
        type(screen, R.id.pinEt, DEMO_PIN);
        click(screen, R.id.submitBtn);
        waitFor("session dialog", () -> screen.responseMsg.isShowing()
                && "Unauthenticated".equals(screen.responseMsg.titleView.getText().toString()));
        // The refused request leaves the balance where the successful transfer put it.
        assertEquals(before.subtract(new BigDecimal(700)), balance());
    }

    @Test
    public void bankTransferGoesThroughThePinSheet() throws Exception {
        signIn();
        BigDecimal before = balance();
        BankTransfer screen = Robolectric.buildActivity(BankTransfer.class,
                new Intent(context(), BankTransfer.class)).setup().get();
        type(screen, R.id.accountNameEt, "Rahim Uddin");
        click(screen, R.id.confirmationBtn);
        // With no bank chosen, confirming shows a toast instead of a field error.
        waitForToast("Select bank");
        // Picks the bank at index 2. The last check expects its name, BRAC Bank, in the entry
        // details.
        clickItem(screen.recyclerView, 2);
        click(screen, R.id.confirmationBtn);
        assertEquals("Required...", screen.accountNumberInput.getError().toString());
        type(screen, R.id.acNumberEt, "1501200034567");
        type(screen, R.id.branchEt, "Gulshan");
        type(screen, R.id.amountEt, "1200");
        click(screen, R.id.confirmationBtn);
        // A valid form opens the PIN sheet instead of sending at once. The wrong-PIN error is read
        // from the sheet's field that submitPin returns.
        EditText pin = submitPin("654321");
        waitFor("wrong PIN", () -> pin.getError() != null && "Wrong PIN".equals(pin.getError().toString()));
        submitPin(DEMO_PIN);
        waitFor("success", () -> screen.responseMsg.isShowing() && screen.responseMsg.titleView.getText().length() > 0);
        assertEquals("1200৳", screen.responseMsg.msgView.getText().toString());
        assertEquals(before.subtract(new BigDecimal(1200)), balance());
        JSONObject entry = server.history(DEMO_PHONE).get(0);
        assertEquals("Bank Transfer", entry.getString("history_type"));
        // The details are matched as one JSON string, so the test does not depend on the key that
        // holds the bank name.
        assertTrue(entry.getJSONObject("details").toString().contains("BRAC Bank"));
    }
}
