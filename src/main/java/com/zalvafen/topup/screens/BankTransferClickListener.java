package com.zalvafen.topup.screens;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.Helper;

/**
 * Bank transfer buttons by mode: 1 checks the form and opens the PIN sheet, whose submit sends the
 * transfer (VerifyPinClickListener); any other mode closes the screen.
 */
public final class BankTransferClickListener implements View.OnClickListener {
    public final int mode;
    public final BankTransfer transfer;

    public BankTransferClickListener(BankTransfer transfer, int mode) {
        this.mode = mode;
        this.transfer = transfer;
    }

    @Override
    public final void onClick(View view) {
        BankTransfer transfer = this.transfer;
        switch (mode) {
            case 1: {
                String accountName = transfer.accountNameInput.getText().toString().trim();
                String accountNumber = transfer.accountNumberInput.getText().toString().trim();
                String branchName = transfer.branchInput.getText().toString().trim();
                String amount = transfer.amountInput.getText().toString().trim();
                // Checks run in order and only the first failure is reported.
                if (transfer.bankName == null) {
                    Toast.makeText(transfer, "Select bank", Toast.LENGTH_SHORT).show();
                } else if (accountName.isEmpty()) {
                    transfer.accountNameInput.setError("Required...");
                    transfer.accountNameInput.requestFocus();
                } else if (accountNumber.isEmpty()) {
                    transfer.accountNumberInput.setError("Required...");
                    transfer.accountNumberInput.requestFocus();
                } else if (branchName.isEmpty()) {
                    transfer.branchInput.setError("Required...");
                    transfer.branchInput.requestFocus();
                } else if (amount.isEmpty()) {
                    transfer.amountInput.setError("Required...");
                    transfer.amountInput.requestFocus();
                } else {
                    Helper.hideKeyboard(transfer);
                    Dialog dialog = new Dialog(transfer);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.bottom_pin_sheet);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    EditText pinInput = dialog.findViewById(R.id.pinEt);
                    Button submitButton = dialog.findViewById(R.id.submitBtn);
                    // The values are taken now, so edits made while the sheet is open are not sent.
                    submitButton.setOnClickListener(new VerifyPinClickListener(transfer, pinInput, accountName, branchName,
                            accountNumber, amount, transfer.bankName, dialog));
                    dialog.show();
                }
                return;
            }
            default:
                transfer.finish();
                return;
        }
    }
}
