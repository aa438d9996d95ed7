/*
 * Tests bill payment: choosing a provider, an account id and an amount, the PIN sheet, then the
 * server's balance and history; the second test checks the order of the validation steps. open
 * signs in and returns the controller, not just the activity, so the first test can pause and
 * resume the screen. submitPin returns the PIN field so its error can be read.
 */
package com.zalvafen.topup.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PayBillTest extends AppTest {
    private ActivityController<PayBill> open() {
        signIn();
        return Robolectric.buildActivity(PayBill.class, new Intent(context(), PayBill.class)).setup();
    }

    @Test
    public void billPaymentLowersBalanceAndWritesHistory() throws Exception {
        BigDecimal before = new BigDecimal(server.balance(DEMO_PHONE));
        ActivityController<PayBill> controller = open();
        PayBill screen = controller.get();
        clickItem(screen.itemRecycler, 1);
        type(screen, R.id.userIdEt, "2233445566");
        click(screen, R.id.amountTwoBtn);
        assertEquals("1000", screen.amountInput.getText().toString());
        click(screen, R.id.confirmationBtn);
        // A wrong PIN must leave the server balance unchanged.
        EditText pin = submitPin("654321");
        waitFor("wrong PIN", () -> pin.getError() != null && "Wrong PIN".equals(pin.getError().toString()));
        assertEquals(before, new BigDecimal(server.balance(DEMO_PHONE)));
        submitPin(DEMO_PIN);
        waitFor("success", () -> screen.responseMsg.isShowing() && screen.responseMsg.titleView.getText().length() > 0);
        assertEquals("Bill of 1000 BDT paid to Titas Gas", screen.responseMsg.titleView.getText().toString());
        assertEquals("1000৳", screen.responseMsg.msgView.getText().toString());
        // After a success, the loading dialog has been dismissed.
        assertFalse(screen.loading.isShowing());
        assertEquals(before.subtract(new BigDecimal(1000)), new BigDecimal(server.balance(DEMO_PHONE)));
        JSONObject entry = server.history(DEMO_PHONE).get(0);
        assertEquals("Bill Payment", entry.getString("history_type"));
        assertEquals("2233445566", entry.getJSONObject("details").getString("account_number"));
        // Every resume reloads the providers without repeating them.
        controller.pause().resume();
        // Counting waits until the reload's loading dialog is gone.
        waitFor("reload", () -> !screen.loading.isShowing());
        assertEquals(4, screen.billProviders.size());
    }

    @Test
    public void checksRunInOrder() {
        PayBill screen = open().get();
        type(screen, R.id.amountEt, "300");
        click(screen, R.id.confirmationBtn);
        waitForToast("Select bill provider");
        clickItem(screen.itemRecycler, 0);
        click(screen, R.id.confirmationBtn);
        assertEquals("Required...", screen.userIdInput.getError().toString());
        type(screen, R.id.userIdEt, "2233445566");
        // Clearing the amount after the id is filled shows that the amount is checked after the
        // id.
        type(screen, R.id.amountEt, "");
        click(screen, R.id.confirmationBtn);
        assertEquals("Required...", screen.amountInput.getError().toString());
        type(screen, R.id.amountEt, "300");
        click(screen, R.id.confirmationBtn);
        // A five-digit PIN is refused on the sheet itself, so loading never shows.
        assertEquals("6 digits pin", submitPin("12345").getError().toString());
        assertFalse(screen.loading.isShowing());
    }
}
