/*
 * Handles the MobileBanking screen's buttons, with one instance per button and the mode number
 * picking the action. Mode 0 closes the screen. Modes 1 and 2 pick Send Money or Cash Out, swap
 * the two buttons' backgrounds and set typeSelected. Modes 3 to 6 pass an amount of 500, 5000,
 * 10000 or 25000 to selectTransactionType. Any other mode calls MobileBanking.requestOtp.
 */
package com.zalvafen.topup.screens;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.zalvafen.topup.R;

public final class MobileBankingClickListener implements View.OnClickListener {
    public final int mode;
    public final MobileBanking banking;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MobileBanking mobileBanking = banking;
                int i = MobileBanking.DEFAULT_VALUE;
                mobileBanking.finish();
                return;
            case 1:
                MobileBanking mobileBanking2 = banking;
                AppCompatButton appCompatButton = mobileBanking2.sendMoneyButton;
                AppCompatButton appCompatButton2 = mobileBanking2.cashOutButton;
                // Marks that a transaction type was chosen. Mode 2 sets the same flag, so either
                // button counts.
                mobileBanking2.typeSelected = true;
                appCompatButton.setBackgroundResource(R.drawable.button_graphics_two);
                appCompatButton2.setBackgroundResource(R.drawable.button_graphics_one);
                // The text stored here is the transaction type for this screen.
                mobileBanking2.transactionCode = "Send Money";
                return;
            case 2:
                MobileBanking mobileBanking3 = banking;
                AppCompatButton appCompatButton3 = mobileBanking3.cashOutButton;
                AppCompatButton appCompatButton4 = mobileBanking3.sendMoneyButton;
                mobileBanking3.typeSelected = true;
                appCompatButton3.setBackgroundResource(R.drawable.button_graphics_two);
                appCompatButton4.setBackgroundResource(R.drawable.button_graphics_one);
                mobileBanking3.transactionCode = "Cash Out";
                return;
            case 3:
                MobileBanking mobileBanking4 = banking;
                // The tapped button goes first, then the other three, followed by the amount
                // string. Mode 4 below passes amountTwoButton first with "5000".
                mobileBanking4.selectTransactionType(mobileBanking4.amountOneButton, mobileBanking4.amountTwoButton, mobileBanking4.amountThreeButton, mobileBanking4.amountFourButton, "500");
                return;
            case 4:
                MobileBanking mobileBanking5 = banking;
                mobileBanking5.selectTransactionType(mobileBanking5.amountTwoButton, mobileBanking5.amountOneButton, mobileBanking5.amountThreeButton, mobileBanking5.amountFourButton, "5000");
                return;
            case 5:
                MobileBanking mobileBanking6 = banking;
                mobileBanking6.selectTransactionType(mobileBanking6.amountThreeButton, mobileBanking6.amountTwoButton, mobileBanking6.amountOneButton, mobileBanking6.amountFourButton, "10000");
                return;
            case 6:
                MobileBanking mobileBanking7 = banking;
                mobileBanking7.selectTransactionType(mobileBanking7.amountFourButton, mobileBanking7.amountTwoButton, mobileBanking7.amountThreeButton, mobileBanking7.amountOneButton, "25000");
                return;
            default:
                // Every mode other than 0 to 6 lands here and starts the OTP request for the
                // screen.
                MobileBanking.requestOtp(banking);
                return;
        }
    }

    public MobileBankingClickListener(MobileBanking mobileBanking, int i) {
        this.mode = i;
        this.banking = mobileBanking;
    }
}
