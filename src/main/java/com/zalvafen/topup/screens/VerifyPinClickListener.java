/*
 * Handles two kinds of taps on the money-transfer screens. One sends a bank-transfer request once
 * a six-digit PIN is entered; the other checks a code typed across four boxes against an expected
 * value. The Object fields hold strings in the transfer case and views in the code-check case, and
 * each branch casts them back, so the constructor used fixes what the fields contain. The transfer
 * branch shows the loading dialog, posts a JSON body through a new Volley queue and handles the
 * reply in a lambda. The code-check branches only change views locally.
 */
package com.zalvafen.topup.screens;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;
import httpretry.RetryPolicy;
import input.InputUtils;

public final class VerifyPinClickListener implements View.OnClickListener {

    // 0: submit the bank transfer with the PIN; 1: code check on BankTransfer; otherwise code check on MobileBanking
    public final int mode;
    public final BaseActivity activity;
    public final EditText input;
    public final String text;
    /**
     * These slots take their meaning from the constructor: account details as strings for the
     * transfer, or the other code boxes, the layout to reveal and the button for a code check.
     */
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final KeyEvent.Callback target;

    /**
     * Always sets mode 0. text is the account name, and target is the dialog that closes after a
     * successful transfer.
     */
    public VerifyPinClickListener(BankTransfer bankTransfer, EditText editText, String accountName, String branchName, String accountNumber, String amount, String bankName, Dialog dialog) {
        this.mode = 0;
        this.activity = bankTransfer;
        this.input = editText;
        this.text = accountName;
        this.second = branchName;
        this.third = accountNumber;
        this.fourth = amount;
        this.fifth = bankName;
        this.target = dialog;
    }

    /**
     * Meant for nonzero modes: mode 0 casts these fields to String, which would throw
     * ClassCastException for the views stored here.
     */
    public VerifyPinClickListener(BaseActivity activity, EditText editText, EditText editText2, EditText editText3, EditText editText4, String txt, LinearLayout linearLayout, Button button, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.input = editText;
        this.second = editText2;
        this.third = editText3;
        this.fourth = editText4;
        this.text = txt;
        this.fifth = linearLayout;
        this.target = button;
    }

    @Override
    public final void onClick(View view) {
        EditText input = this.input;
        KeyEvent.Callback target = this.target;
        Object fifth = this.fifth;
        String text = this.text;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        BaseActivity activity = this.activity;
        switch (mode) {

            case 0: {
                String branchName = (String) second;
                String accountNumber = (String) third;
                String amount = (String) fourth;
                String bankName = (String) fifth;
                BankTransfer transfer = (BankTransfer) activity;
                EditText pinInput = this.input;
                String pin = InputUtils.textOf(pinInput);
                // The PIN must be exactly six characters; anything else sets an error on the field
                // and sends nothing.
                if (pin.length() != 6) {
                    pinInput.setError("৬ সংখ্যার পিন দিন");
                    pinInput.requestFocus();
                } else {
                    // The loading dialog is shown before the request and dismissed first thing in
                    // the success lambda.
                    transfer.loading.show();

                    // text fills ac_name because this constructor stores the account name there;
                    // the other keys take the cast account details and the entered PIN.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("bank_name", bankName);
                        jsonObject.put("ac_name", text);
                        jsonObject.put("ac_number", accountNumber);
                        jsonObject.put("branch_name", branchName);
                        jsonObject.put("amount", amount);
                        jsonObject.put("pin", pin);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // The reply is handled by the lambda below, and failures go to
                    // BankTransferListener with mode 0.
                    BankTransferRequest request = new BankTransferRequest(transfer, transfer.transferUrl, jsonObject,
                            response -> {
                                // On success the dialog closes and the server message shows with
                                // the amount; otherwise the message goes on the PIN field.
                                JSONObject result = (JSONObject) response;
                                transfer.loading.dismiss();
                                try {
                                    // getBoolean throws JSONException when status is missing, and
                                    // that exception is rethrown as a RuntimeException.
                                    if (result.getBoolean("status")) {
                                        ((Dialog) target).dismiss();
                                        transfer.responseMsg.show();
                                        // The amount is shown with the ৳ sign appended, so an
                                        // amount of 500 displays as 500৳.
                                        transfer.responseMsg.setTitleAndMessage(result.getString("message"), amount + "৳");
                                        transfer.responseMsg.bindDismiss();
                                    } else {
                                        pinInput.setError(result.optString("message"));
                                        pinInput.requestFocus();
                                    }
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }, new BankTransferListener(transfer, 0));
                    // A new request queue is created on each submit rather than shared, and the
                    // request gets the value 10000 for its RetryPolicy.
                    RequestQueue queue = Volley.newRequestQueue(transfer);
                    request.setRetryPolicy(new RetryPolicy(10000));
                    queue.add(request);
                }
                return;
            }

            case 1: {
                BankTransfer transfer = (BankTransfer) activity;
                // The four boxes are joined in order and trimmed as a whole before comparison.
                // Entries 1, 2, 3 and 4 give 1234 and match an expected text of 1234, but a space
                // inside the code breaks the match. On a match the hidden layout appears and the
                // stored button is disabled.
                if ((input.getText().toString() + ((EditText) second).getText().toString()
                        + ((EditText) third).getText().toString() + ((EditText) fourth).getText().toString()).trim()
                        .equals(text)) {
                    ((LinearLayout) fifth).setVisibility(View.VISIBLE);
                    ((Button) target).setEnabled(false);
                } else {
                    // A mismatch only shows a short toast, and the boxes keep their contents.
                    Toast.makeText(transfer, "ভুল ওটিপি", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // Every mode other than 0 and 1 runs the same check against MobileBanking; only the
            // activity cast and the toast context differ.
            default: {
                MobileBanking banking = (MobileBanking) activity;
                if ((input.getText().toString() + ((EditText) second).getText().toString()
                        + ((EditText) third).getText().toString() + ((EditText) fourth).getText().toString()).trim()
                        .equals(text)) {
                    ((LinearLayout) fifth).setVisibility(View.VISIBLE);
                    ((Button) target).setEnabled(false);
                } else {
                    Toast.makeText(banking, "ভুল ওটিপি", Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }
}
