/*
 * Handles taps for several screens through one listener, where the mode passed at construction
 * picks the action and the five Object slots are cast to different types in each mode. Modes 0 and
 * 1 first check that the entered PIN is exactly six characters. They then show the owner's loading
 * dialog, build a JSON body and queue a Volley request with a 10-second timeout: mode 0 pays a
 * bill and mode 1 sends a recharge. Mode 2 and every other mode move a single-choice highlight
 * between amount boxes. The currently highlighted box is kept in element 0 of a caller-shared
 * array and the picked amount in element 0 of another.
 */
package com.zalvafen.topup.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import colors.ColorResolver;
import input.InputUtils;
import base.BaseActivity;

/**
 * Fields are final and set once, but the same instance can fire on every tap, so the arrays passed
 * in carry the selection state from one click to the next.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick: 0 bill payment, 1 recharge, 2 loan box selection, and
     * any other value the recharge box selection.
     */
    public final int mode;
    public final BaseActivity owner;
    /**
     * The meaning and runtime type of valueA to valueE depend on mode; the casts at the start of
     * each branch in onClick are the contract callers must satisfy.
     */
    public final Object valueA;
    public final Object valueB;
    public final Object valueC;
    public final Object valueD;
    public final Object valueE;

    /**
     * Argument order differs from field order: the second argument is stored in valueE, not
     * valueA. valueC is typed Serializable here but kept as a plain Object.
     */
    public ActionClickListener(BaseActivity baseActivity, Object valueE, Object valueA, Object valueB, Serializable valueC, Object valueD, int mode) {
        this.mode = mode;
        this.owner = baseActivity;
        this.valueE = valueE;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.valueD = valueD;

    }

    //recharge
    public ActionClickListener(Recharge owner, RelativeLayout[] selectedBox, RelativeLayout target, TextView amountText, String[] selectedAmount, EditText textView) {
        // Mode 3 matches no case, so this constructor always routes clicks to the default branch,
        // which expects exactly this slot layout.
        this.mode = 3;
        this.owner = owner;
        this.valueA = selectedBox;
        this.valueB = target;
        this.valueC = amountText;
        this.valueD = selectedAmount;
        this.valueE = textView;
    }

    @Override
    public final void onClick(View view) {
        Object valueE = this.valueE;
        Object valueD = this.valueD;
        Object valueC = this.valueC;
        Object valueB = this.valueB;
        Object valueA = this.valueA;
        BaseActivity baseActivity = this.owner;
        switch (this.mode) {
            case 0:
                // Mode 0 slots: A account number, B amount, C billing name, D a Dialog closed on
                // success, E the PIN field.
                String accountNumber = (String) valueA;
                String amount = (String) valueB;
                String billingName = (String) valueC;
                int i = PayBill.INITIAL_STATE;
                PayBill bill = (PayBill) baseActivity;
                EditText pinInput = (EditText) valueE;
                String pin = InputUtils.textOf(pinInput);
                // Only the length is checked, so any six characters pass; "12345" stops here
                // before the loader is shown or a request is built.
                if (pin.length() != 6) {
                    pinInput.setError("6 digits pin");
                    pinInput.requestFocus();
                    return;
                }
                bill.loading.show();

                JSONObject json = new JSONObject();
                try {
                    json.put("billing_name", billingName);
                    json.put("account_number", accountNumber);
                    json.put("amount", amount);
                    json.put("pin", pin);
                } catch (JSONException ex) {
                    // Rethrown unchecked because onClick cannot declare JSONException.
                    throw new RuntimeException(ex);
                }

                final PayBill self2 = bill;
                final Dialog loadingDialog = (Dialog) valueD;
                PayBill.BillPayRequest request = new PayBill.BillPayRequest(self2,
                        self2.billPayUrl,
                        json,
                        response -> {
                            // On success the dialog closes and the server message shows with
                            // the amount; otherwise the message goes on the PIN field.
                            JSONObject result = (JSONObject) response;
                            self2.loading.dismiss();
                            try {
                                if (result.getBoolean("status")) {
                                    loadingDialog.dismiss();
                                    self2.responseMsg.show();
                                    // The amount text gets the taka sign appended, so "500" is
                                    // shown as "500৳".
                                    self2.responseMsg.setTitleAndMessage(result.getString("message"), amount + "৳");
                                    self2.responseMsg.bindDismiss();
                                } else {
                                    pinInput.setError(result.optString("message"));
                                    pinInput.requestFocus();
                                }
                            } catch (JSONException e) {
                                // A missing or non-boolean "status" makes getBoolean throw, and
                                // that ends up here as a RuntimeException.
                                throw new RuntimeException(e);
                            }
                        },
                        new PayBillErrorListener(self2, 0));
                // A new request queue is created on every click, with the activity as its context.
                RequestQueue queue = Volley.newRequestQueue(self2);
                // 10000 ms initial timeout, with Volley's default retry count and backoff
                // multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(request);
                return;

            case 1:
                // Mode 1 slots: A phone number, B amount, C type, D operator name, E PIN field.
                // The sub-operator is read from the activity's operatorCode field instead.
                String number = (String) valueA;
                String amount2 = (String) valueB;
                String type = (String) valueC;
                String operatorName = (String) valueD;
                int counter = Recharge.placeholderIndex;
                Recharge self = (Recharge) baseActivity;
                EditText pinInput2 = (EditText) valueE;

                String pin2 = InputUtils.textOf(pinInput2);
                if (pin2.length() != 6) {
                    pinInput2.setError("6 digits pin");
                    pinInput2.requestFocus();
                    return;
                }
                self.loading.show();
                JSONObject body = new JSONObject();
                try {
                    body.put("number", number);
                    body.put("sub_operator", self.operatorCode);
                    body.put("operator_name", operatorName);
                    body.put("type", type);
                    body.put("amount", amount2);
                    body.put("pin", pin2);
                } catch (JSONException ex2) {
                    throw new RuntimeException(ex2);
                }
                // The request is authorized with the activity's rechargeToken. SuccessListener
                // mode 5 receives the amount and the PIN field; failures go to
                // ActivityErrorHandler mode 8.
                RechargeRequest request2 = new RechargeRequest(self, self.rechargeToken, body,
                        new listeners.SuccessListener(self, amount2, pinInput2, 5),
                        new ActivityErrorHandler(self, 8));
                RequestQueue q = Volley.newRequestQueue(self);
                request2.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                q.add(request2);
                return;

            case 2:
                // Mode 2 slots: A the tapped box, B its label, C a one-element String array for
                // the chosen amount, D a TextView that echoes it, E a one-element array holding
                // the selected box.
                int state = LoanActivity.INITIAL_STATE;
                LoanActivity loanActivity = (LoanActivity) baseActivity;
                RelativeLayout[] loanBoxes = (RelativeLayout[]) valueE;
                // This is a reference comparison, so tapping the box that is already selected does
                // nothing. While element 0 is still null, any non-null tapped box proceeds.
                if (loanBoxes[0] != ((RelativeLayout) valueA)) {
                    RelativeLayout previousLoanBox = loanBoxes[0];
                    // Element 0 is null before the first selection, so there is then no previous
                    // box to restyle. The reset assumes child 0 of each box is a TextView.
                    if (previousLoanBox != null) {
                        previousLoanBox.setBackgroundResource(DrawableRes.loan_item_deselect);
                        ((TextView) previousLoanBox.getChildAt(0)).setTextColor(ColorResolver.resolve(loanActivity, ColorRes.black));
                    }
                    RelativeLayout loanBox = (RelativeLayout) valueA;
                    loanBox.setBackgroundResource(DrawableRes.button_graphics_one);
                    ((TextView) valueB).setTextColor(ColorResolver.resolve(loanActivity, ColorRes.white));
                    String loanLabel = ((TextView) valueB).getText().toString();
                    String loanAmount = loanLabel.trim();
                    String[] loanSelection = (String[]) valueC;
                    // Stored trimmed, so a label of " 500 " becomes "500". The array is shared
                    // with whoever built the listener, which lets the choice be read outside this
                    // class.
                    loanSelection[0] = loanAmount;
                    ((TextView) valueD).setText(loanSelection[0].trim());
                    // Updated only after restyling, so the next tap is compared against this box.
                    loanBoxes[0] = loanBox;
                    return;
                }
                return;

            default:
                // Recharge version of mode 2 with a different slot layout: A selected-box array, B
                // tapped box, C its label, D amount array, E the amount EditText. It also uses
                // different drawables.
                int counter2 = Recharge.placeholderIndex;
                Recharge rechargeScreen = (Recharge) baseActivity;
                RelativeLayout[] rechargeBoxes = (RelativeLayout[]) valueA;
                if (rechargeBoxes[0] != ((RelativeLayout) valueB)) {
                    RelativeLayout previousRechargeBox = rechargeBoxes[0];
                    if (previousRechargeBox != null) {
                        previousRechargeBox.setBackgroundResource(DrawableRes.edittext_stroke_bg);
                        ((TextView) previousRechargeBox.getChildAt(0)).setTextColor(ColorResolver.resolve(rechargeScreen, ColorRes.black));
                    }

                    RelativeLayout rechargeBox = (RelativeLayout) valueB;
                    rechargeBox.setBackgroundResource(DrawableRes.login_reg_button_bg);
                    ((TextView) valueC).setTextColor(ColorResolver.resolve(rechargeScreen, ColorRes.white));
                    String rechargeLabel = ((TextView) valueC).getText().toString();
                    String rechargeAmount = rechargeLabel.trim();
                    String[] rechargeSelection = (String[]) valueD;
                    rechargeSelection[0] = rechargeAmount;
                    ((EditText) valueE).setText(rechargeSelection[0].trim());
                    rechargeBoxes[0] = rechargeBox;
                    return;
                }
                return;
        }

    }
}
