/*
 * Goes through a mobile banking send: choosing a bank, number validation, choosing the type and
 * amount, a four-digit code check and a PIN, then the server's balance and history. typeCode reads
 * the code from a posted notification for the right case and types "0000" for the wrong one, one
 * digit per box, then presses verify. Balances are compared as BigDecimal, so the check does not
 * depend on how the server formats the amount string.
 */
package com.zalvafen.topup.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MobileBankingTest extends AppTest {
    /** The four-digit code of the latest notification, typed into the four boxes. */
    private static void typeCode(MobileBanking screen, boolean right) {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification and uses the last four characters of its text as the
        // code; text ending in "4821" gives "4821", typed 4, 8, 2, 1 into the boxes in order.
        String text = shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        String code = right ? text.substring(text.length() - 4) : "0000";
        int[] boxes = {R.id.otpOneEt, R.id.otpTwoEt, R.id.otpThreeEt, R.id.otpFourEt};
        for (int i = 0; i < 4; i++) {
            type(screen, boxes[i], code.substring(i, i + 1));
        }
        click(screen, R.id.verifyBtn);
    }

    @Test
    public void sendMoneyAfterTheCodeCheck() throws Exception {
        signIn();
        BigDecimal before = new BigDecimal(server.balance(DEMO_PHONE));
        AllBanksActivity list = Robolectric.buildActivity(AllBanksActivity.class,
                new Intent(context(), AllBanksActivity.class)).setup().get();
        clickItem(list.recyclerView, 1);
        MobileBanking screen = next(list, MobileBanking.class);
        assertEquals("Dutch-Bangla Bank", screen.bankName);
        type(screen, R.id.numberEt, "0181234567");
        click(screen, R.id.requestOtpBtn);
        // Ten digits are refused before any code is requested; the next line adds the eleventh
        // digit.
        assertEquals("Number must be 11 digits", screen.numberInput.getError().toString());
        type(screen, R.id.numberEt, "01812345678");
        click(screen, R.id.requestOtpBtn);
        // A valid number without Send Money or Cash Out chosen gives only this toast.
        waitForToast("Select Send Money or Cash Out");
        click(screen, R.id.sendMoneyBtn);
        click(screen, R.id.amountOneBtn);
        click(screen, R.id.requestOtpBtn);
        // With a type and the first preset amount chosen, the request shows the code boxes.
        assertEquals(View.VISIBLE, screen.otpLayout.getVisibility());
        typeCode(screen, false);
        waitForToast("ভুল ওটিপি");
        // A wrong code leaves the confirm section hidden.
        assertEquals(View.GONE, screen.confirmLayout.getVisibility());
        typeCode(screen, true);
        assertEquals(View.VISIBLE, screen.confirmLayout.getVisibility());
        // After a right code, the confirm section shows and the verify button is switched off.
        assertFalse(screen.verifyButton.isEnabled());

        type(screen, R.id.pinEt, "654321");
        click(screen, R.id.submitBtn);
        EditText pin = screen.pinInput;
        // The PIN error only appears after the server answers, so the check waits instead of
        // asserting at once.
        waitFor("wrong PIN", () -> pin.getError() != null && "Wrong PIN".equals(pin.getError().toString()));
        type(screen, R.id.pinEt, DEMO_PIN);
        click(screen, R.id.submitBtn);
        waitFor("success", () -> screen.responseMsg.isShowing() && screen.responseMsg.titleView.getText().length() > 0);
        assertEquals("500৳", screen.responseMsg.msgView.getText().toString());
        // 500 is the first preset amount; the dialog and the server's balance must both reflect
        // it.
        assertEquals(before.subtract(new BigDecimal(500)), new BigDecimal(server.balance(DEMO_PHONE)));
        JSONObject entry = server.history(DEMO_PHONE).get(0);
        assertEquals("Mobile Banking", entry.getString("history_type"));
        assertEquals("Send Money", entry.getJSONObject("details").getString("type"));
    }
}
