/*
 * Tests mobile recharge: a successful postpaid recharge checked through the server's balance,
 * history and last request, then the order of the local checks and where server refusals appear.
 * open signs in before building the screen. confirm fills number and amount and presses confirm,
 * so each step changes one input and reads the resulting error. Refusals for a wrong PIN, a short
 * balance and an unknown token all leave the balance untouched.
 */
package com.zalvafen.topup.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RechargeTest extends AppTest {
    private Recharge open() {
        signIn();
        return Robolectric.buildActivity(Recharge.class, new Intent(context(), Recharge.class)).setup().get();
    }

    private static void confirm(Recharge screen, String number, String amount) {
        type(screen, R.id.numberEt, number);
        type(screen, R.id.amountEt, amount);
        click(screen, R.id.confirmationBtn);
    }

    @Test
    public void rechargeLowersBalanceAndWritesHistory() throws Exception {
        BigDecimal before = new BigDecimal(server.balance(DEMO_PHONE));
        Recharge screen = open();
        type(screen, R.id.numberEt, "01812345678");
        // An 11-digit number with a known prefix shows the operator icon.
        assertEquals(View.VISIBLE, screen.operatorIcon.getVisibility());
        click(screen, R.id.postpaidBtn);
        click(screen, R.id.amount2Lay);
        // The second preset fills in 100.
        assertEquals("100", screen.amountField.getText().toString());
        click(screen, R.id.confirmationBtn);
        submitPin(DEMO_PIN);
        waitFor("success", () -> screen.responseMsg.isShowing() && screen.responseMsg.titleView.getText().length() > 0);
        assertEquals("100৳", screen.responseMsg.msgView.getText().toString());
        assertEquals(before.subtract(new BigDecimal(100)), new BigDecimal(server.balance(DEMO_PHONE)));
        JSONObject entry = server.history(DEMO_PHONE).get(0);
        assertEquals("Recharge", entry.getString("history_type"));
        // Reads the fields of the last request the server recorded; for "01812345678" as postpaid,
        // the test expects sub_operator "RB" and type "Postpaid".
        JSONObject sent = server.requests().get(server.requests().size() - 1).getJSONObject("fields");
        assertEquals("RB", sent.getString("sub_operator"));
        assertEquals("Postpaid", sent.getString("type"));
    }

    @Test
    public void checksRunInOrderAndServerRefusalsGoOnThePinField() {
        Recharge screen = open();
        // The number is checked first: ten digits fail even though the amount is also empty.
        confirm(screen, "0181234567", "");
        assertEquals("Number must be 11 digits", screen.numberField.getError().toString());
        confirm(screen, "01812345678", "");
        assertEquals("Required...", screen.amountField.getError().toString());
        // Eleven digits that do not start with 0 are refused.
        confirm(screen, "11812345678", "50");
        assertEquals("Recharge number start with 0", screen.numberField.getError().toString());
        // A prefix of no operator, after a known one, keeps no operator and opens no PIN sheet.
        confirm(screen, "01212345678", "50");
        assertEquals("Unknown operator", screen.numberField.getError().toString());
        confirm(screen, "01812345678", "19");
        // 19 is one below the minimum of 20.
        assertEquals("Recharge amount must be 20 or higher", screen.amountField.getError().toString());

        // The balance is kept as a string and compared unchanged after each refusal below.
        String balance = server.balance(DEMO_PHONE);
        confirm(screen, "01812345678", "50");
        // A four-digit PIN is refused on the sheet before any request.
        assertEquals("6 digits pin", submitPin("1234").getError().toString());
        EditText pin = submitPin("654321");
        waitFor("wrong PIN", () -> pin.getError() != null && "Wrong PIN".equals(pin.getError().toString()));
        // 9999999 is more than the balance, so the server's refusal lands on the PIN field and
        // begins with "Insufficient balance".
        confirm(screen, "01812345678", "9999999");
        EditText pin2 = submitPin(DEMO_PIN);
        waitFor("short balance", () -> pin2.getError() != null);
        assertTrue(pin2.getError().toString().startsWith("Insufficient balance"));
        assertEquals(balance, server.balance(DEMO_PHONE));

        // A token the server no longer knows opens the session dialog.
        screen.preferenceManager.editor.putString("auth_token", "stale").apply();
        confirm(screen, "01812345678", "50");
        submitPin(DEMO_PIN);
        waitFor("session dialog", () -> screen.responseMsg.isShowing() && "Unauthenticated".equals(screen.responseMsg.titleView.getText().toString()));
        // The session refusal also leaves the balance unchanged.
        assertEquals(balance, server.balance(DEMO_PHONE));
    }
}
