/*
 * Routes taps on the bill screen's four preset amount buttons to PayBill.selectAmount, passing the
 * tapped button first, the other three after it, and the amount string last. For example, mode 1
 * passes amountTwoButton first with "5000".
 */
package com.zalvafen.topup.screens;

import android.view.View;

public final class AmountClickListener implements View.OnClickListener {
    public final int mode;
    public final com.zalvafen.topup.screens.PayBill bill;

    public AmountClickListener(com.zalvafen.topup.screens.PayBill bill, int i) {
        this.mode = i;
        this.bill = bill;

    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.bill.selectAmount(bill.amountOneButton, bill.amountTwoButton, bill.amountThreeButton, bill.amountFourButton, "500");
                return;
            case 1:
                this.bill.selectAmount(bill.amountTwoButton, bill.amountOneButton, bill.amountThreeButton, bill.amountFourButton, "5000");
                return;
            case 2:
                this.bill.selectAmount(bill.amountThreeButton, bill.amountTwoButton, bill.amountOneButton, bill.amountFourButton, "10000");
                return;
            case 3:
                this.bill.selectAmount(bill.amountFourButton, bill.amountTwoButton, bill.amountThreeButton, bill.amountOneButton, "25000");
                return;
            // Any mode other than 0 to 3 closes the bill screen.
            default:
                int i = PayBill.INITIAL_STATE;
                this.bill.finish();
                return;
        }

    }
}
