/*
 * Drives the add-money flows through their screens as a user would and checks what the server
 * replacement records for each. Most tests begin at the add-balance screen, reached from the Home
 * converter with 100 USD. The mobile, bank and card forms are then filled in, refused for missing
 * or wrong input, and submitted with the demo PIN. After each submission the test waits for the
 * result dialog and reads the latest recorded request, whose kind, amount and fields must match
 * what was typed.
 */
package com.zalvafen.topup.addmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.MainActivity;
import com.zalvafen.topup.R;
import com.zalvafen.topup.fragments.NCCFragment;
import com.zalvafen.topup.screens.AddBalanceActivity;
import com.zalvafen.topup.screens.ChatActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AddMoneyTest extends AppTest {
    /** The add-balance screen as a user opens it: 100 USD in the Home tab's converter, then Add Money. */
    private static AddBalanceActivity openAddBalance() {
        // The converter's 100 and USD reach the add-balance screen as its balance and currency
        // fields.
        MainActivity main = home();
        type(main, R.id.sendEt, "100");
        pickCurrency((NCCFragment) page(main), "USD");
        click(main, R.id.addMoneyBtn);
        AddBalanceActivity balance = next(main, AddBalanceActivity.class);
        assertEquals("100", balance.balance);
        assertEquals("USD", balance.currency);
        return balance;
    }

    /**
     * Needs at least one recorded add-money request; the newest one is last in the list.
     */
    private static JSONObject lastRequest() {
        List<JSONObject> requests = server.addMoneyRequests();
        return requests.get(requests.size() - 1);
    }

    @Test
    public void mobileGatewayRequestIsRecorded() throws Exception {
        AddBalanceActivity balance = openAddBalance();
        // The balance before submitting is compared at the end, because a pending mobile request
        // leaves it unchanged.
        String before = server.balance(DEMO_PHONE);
        click(balance, R.id.mobileBankingLay);
        RecyclerView gateways = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Row 1 is the second gateway, a cash-out one, which later appears in the request as
        // gateway_id 2.
        clickItem(gateways, 1);
        TextView type = gateways.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.transactionTypeTv);
        assertEquals("Cash Out", type.getText().toString());
        AddmoneyActivity form = next(balance, AddmoneyActivity.class);
        assertEquals("01711000002", form.methodNumberText.getText().toString());
        // 100 USD at the server's rate of 119.5 gives 11950.00; the field fills in asynchronously,
        // hence the wait.
        waitFor("conversion", () -> form.receivedEdit.getText().toString().equals("11950.00"));
        click(form, R.id.copyBtn);
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("01711000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Submitting with nothing typed marks the amount field first.
        click(form, R.id.submitBtn);
        assertEquals("Required...", form.amountEdit.getError().toString());
        type(form, R.id.amountEt, "11950");
        type(form, R.id.senderNumberEt, "01812345678");
        type(form, R.id.trxIdEt, "TRX8F3K2");
        // The server refuses any PIN other than the demo one, so the error appears only after its
        // reply, hence the wait.
        type(form, R.id.pinEt, "654321");
        click(form, R.id.submitBtn);
        waitFor("wrong PIN", () -> form.pinEdit.getError() != null && "Wrong PIN".equals(form.pinEdit.getError().toString()));
        type(form, R.id.pinEt, DEMO_PIN);
        click(form, R.id.submitBtn);
        waitFor("sent", () -> form.responseMsg.isShowing() && form.responseMsg.titleView.getText().length() > 0);
        JSONObject request = lastRequest();
        assertEquals("mobile", request.getString("kind"));
        assertEquals("pending", request.getString("status"));
        JSONObject fields = request.getJSONObject("fields");
        assertEquals("2", fields.getString("gateway_id"));
        assertEquals("TRX8F3K2", fields.getString("trx_id"));
        assertEquals("USD", fields.getString("currency"));
        assertEquals("100", fields.getString("send_amount"));
        // The received amount is sent with two decimals, while send_amount keeps the text handed
        // over from the converter.
        assertEquals("11950.00", fields.getString("received_amount"));
        assertEquals("01812345678", fields.getString("sender_number"));
        assertEquals(before, server.balance(DEMO_PHONE));
    }

    @Test
    public void bankGatewayRequestCarriesTheReceipt() throws Exception {
        AddBalanceActivity balance = openAddBalance();
        click(balance, R.id.bankLay);
        AllBanksActivity banks = next(balance, AllBanksActivity.class);
        // The third bank has no IBAN; it is listed with the others.
        waitFor("banks", () -> banks.bankAdapter.getItemCount() == 3);
        // Row 0 is the first bank, whose account number and holder are shown on the form.
        clickItem(banks.bankRecyclerView, 0);
        BankGatewayActivity form = next(banks, BankGatewayActivity.class);
        assertEquals("Account Number: 514012345678", form.acNumberView.getText().toString());
        assertEquals("Holder Name: Topup Sdn Bhd", form.holderNameView.getText().toString());
        waitFor("conversion", () -> form.receivedInput.getText().toString().equals("11950.00"));
        // Checks run in order: the account number is required first, then a toast reports the
        // missing document.
        click(form, R.id.submitBtn);
        assertEquals("Required...", form.accountNumberInput.getError().toString());
        type(form, R.id.accountNumberEt, "1501200034567");
        click(form, R.id.submitBtn);
        waitForToast("Upload the payment document");

        // The receipt is picked from the gallery.
        Uri receipt = Uri.parse("content://media/external/images/media/7");
        // A real 40 by 30 PNG is registered under the gallery URI so that the form can open and
        // encode the picked receipt.
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(form.getContentResolver()).registerInputStream(receipt, new ByteArrayInputStream(png.toByteArray()));
        click(form, R.id.docUpload);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = chooser.getListView();
        // Option 1 of the chooser starts a gallery pick, as the ACTION_PICK assertion checks; the
        // result is then delivered as if an image had been chosen.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(receipt));
        waitFor("receipt encoded", () -> form.documentBase64 != null);

        type(form, R.id.pinEt, DEMO_PIN);
        click(form, R.id.submitBtn);
        waitFor("sent", () -> form.responseMsg.isShowing() && form.responseMsg.titleView.getText().length() > 0);
        // The result dialog shows the received amount followed by the taka sign.
        assertEquals("11950.00৳", form.responseMsg.msgView.getText().toString());
        JSONObject request = lastRequest();
        assertEquals("bank", request.getString("kind"));
        // The request's amount is the typed 11950, while the account number and the gateway travel
        // in fields.
        assertEquals("11950", request.getString("amount"));
        assertEquals("1501200034567", request.getJSONObject("fields").getString("account_number"));
        assertEquals("1", request.getJSONObject("fields").getString("gateway_id"));
        assertTrue(request.has("document"));
    }

    @Test
    public void cardRequestIsRecorded() throws Exception {
        AddBalanceActivity balance = openAddBalance();
        click(balance, R.id.cardAddMoney);
        CardToAddMoneyActivity form = next(balance, CardToAddMoneyActivity.class);
        type(form, R.id.amountEt, "2500");
        click(form, R.id.submitBtn);
        // With only the amount typed, the card holder is the first field marked.
        assertEquals("Required...", form.cardHolderInput.getError().toString());
        type(form, R.id.cardHolderEt, "DEMO USER");
        type(form, R.id.cardNumberEt, "4111111111111111");
        // An expiry without the slash is refused with the MM/YY hint; 12/29 is accepted.
        type(form, R.id.expiryEt, "1229");
        click(form, R.id.submitBtn);
        assertEquals("MM/YY", form.expiryInput.getError().toString());
        type(form, R.id.expiryEt, "12/29");
        type(form, R.id.pinEt, DEMO_PIN);
        click(form, R.id.submitBtn);
        waitFor("sent", () -> form.responseMsg.isShowing() && form.responseMsg.titleView.getText().length() > 0);
        JSONObject request = lastRequest();
        assertEquals("card", request.getString("kind"));
        assertEquals("2500", request.getString("amount"));
        assertEquals("DEMO USER", request.getJSONObject("fields").getString("card_holder"));
        assertEquals("12/29", request.getJSONObject("fields").getString("expiry"));

        // Back on the add-balance screen, the chat entry opens the chat and closes the balance
        // screen; the chat's back button then closes the chat.
        click(balance, R.id.chatCardLay);
        ChatActivity chat = next(balance, ChatActivity.class);
        assertTrue(balance.isFinishing());
        click(chat, R.id.backBtn);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void tabbedScreenListsGatewaysAndOpensTheForm() {
        signIn();
        com.zalvafen.topup.screens.AddMoney tabs = Robolectric.buildActivity(com.zalvafen.topup.screens.AddMoney.class).setup().get();
        // The tabbed screen has two tabs, the second one for banks; its first page is the mobile
        // gateway list.
        assertEquals(2, tabs.tabLayout.getTabCount());
        assertEquals("Bank AddMoney", tabs.tabLayout.getTabAt(1).getText().toString());
        waitFor("page", () -> tabs.getSupportFragmentManager().getFragments().size() > 0);
        AddMoney page = (AddMoney) tabs.getSupportFragmentManager().getFragments().get(0);
        clickItem(page.recyclerView, 0);
        AddmoneyActivity form = next(tabs, AddmoneyActivity.class);
        assertEquals("01711000001", form.methodNumberText.getText().toString());
        // Row 0 opens the form for gateway id 1, with that gateway's number shown.
        assertEquals(1, form.id);
    }

    @Test
    public void offerLocksAmountAndCodeAndAddsTheBonus() {
        signIn();
        // The bank list as an offer's tap (PromoFragmentCallback) opens it.
        AllBanksActivity banks = Robolectric.buildActivity(AllBanksActivity.class, new Intent(context(), AllBanksActivity.class)
                .putExtra("promo_code", "WEEKEND5").putExtra("bonus_type", "percentage")
                .putExtra("bonus_value", 5).putExtra("min_amount", 100)).setup().get();
        // With the offer's extras, the second bank opens a form whose amount is locked to
        // min_amount and whose promo code can't be edited.
        clickItem(banks.bankRecyclerView, 1);
        BankGatewayActivity form = next(banks, BankGatewayActivity.class);
        assertEquals("100.0", form.sendInput.getText().toString());
        assertFalse(form.promoView.isEnabled());
        waitFor("bonus", () -> form.promoLayout.getVisibility() == View.VISIBLE);
        // A percentage bonus of 5 on 100 gives a total of 105.00, shown once the promo row is
        // visible.
        assertEquals("105.00", form.totalValueView.getText().toString());
    }
}
