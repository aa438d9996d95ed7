/*
 * Opens the send tab and waits for the four mobile banking entries. It then checks that the first
 * entry and each service row open their screens.
 */
package com.zalvafen.topup.fragments;

import android.app.Activity;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.MainActivity;
import com.zalvafen.topup.R;
import com.zalvafen.topup.screens.AllBanksActivity;
import com.zalvafen.topup.screens.BankTransfer;
import com.zalvafen.topup.screens.LoanActivity;
import com.zalvafen.topup.screens.PayBill;
import com.zalvafen.topup.screens.PinTransferActivity;
import com.zalvafen.topup.screens.Recharge;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class SendMenuTest extends AppTest {
    @Test
    public void sendTabListsMobileBankingAndOpensEachService() {
        MainActivity main = home();
        tab(main, 1);
        RecyclerView banking = main.findViewById(R.id.mBankingItems);
        waitFor("mobile banking", () -> banking.getAdapter().getItemCount() == 4);
        clickItem(banking, 0);
        next(main, AllBanksActivity.class);

        int[] rows = {R.id.bankLay, R.id.remittanceLay, R.id.rechargeLay, R.id.loanLay, R.id.billPayLay};
        // Rows and screens pair by index; asSubclass gives next the Activity class type it takes.
        Class<?>[] screens = {BankTransfer.class, PinTransferActivity.class, Recharge.class, LoanActivity.class,
                PayBill.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            next(main, screens[i].asSubclass(Activity.class));
        }
    }
}
