/*
 * Opens one of the send screen's target activities when a button is tapped; the int given at
 * construction picks it. Type 0 opens PinTransferActivity, 1 Recharge, 2 PayBill, 3 BankTransfer,
 * and any other value LoanActivity. Every branch builds its Intent with requireContext(), which
 * throws IllegalStateException if the fragment is not attached to a context.
 */
package com.zalvafen.topup.fragments;

import android.content.Intent;
import android.view.View;

import com.zalvafen.topup.screens.BankTransfer;
import com.zalvafen.topup.screens.LoanActivity;
import com.zalvafen.topup.screens.PayBill;
import com.zalvafen.topup.screens.PinTransferActivity;
import com.zalvafen.topup.screens.Recharge;

public final class SendClickListener implements View.OnClickListener {

    /**
     * Values outside 0 to 3, negatives included, all open LoanActivity through the default branch.
     */
    public final int clickType;
    public final SendFragment sendFragment;

    public SendClickListener(SendFragment fragment, int clickType) {
        this.clickType = clickType;
        this.sendFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SendFragment f = this.sendFragment;
        switch (this.clickType) {
            case 0:
                int i = SendFragment.DEFAULT_FLAG;
                f.getClass();
                f.startActivity(new Intent(f.requireContext(), PinTransferActivity.class));
                return;
            case 1:
                int i2 = SendFragment.DEFAULT_FLAG;
                f.getClass();
                f.startActivity(new Intent(f.requireContext(), Recharge.class));
                return;
            case 2:
                int i3 = SendFragment.DEFAULT_FLAG;
                f.getClass();
                f.startActivity(new Intent(f.requireContext(), PayBill.class));
                return;
            case 3:
                int i4 = SendFragment.DEFAULT_FLAG;
                f.getClass();
                f.startActivity(new Intent(f.requireContext(), BankTransfer.class));
                return;
            default:
                int i5 = SendFragment.DEFAULT_FLAG;
                f.getClass();
                // Being the last branch, it needs no return to avoid falling through.
                f.startActivity(new Intent(f.requireContext(), LoanActivity.class));
        }
    }
}
