/*
 * Links VerifyActivity's four PIN boxes. Each single-character entry moves focus onward, and the
 * watcher on the owner's fourth box rebuilds owner.code from all four boxes in order.
 */
package com.zalvafen.topup.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class VerifyPinWatcher implements TextWatcher {
    public final EditText currentPin;
    public final VerifyActivity owner;
    public final EditText nextPin;

    public VerifyPinWatcher(VerifyActivity owner, EditText nextPin, EditText currentPin) {
        this.owner = owner;
        this.nextPin = nextPin;
        this.currentPin = currentPin;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 1) {
            nextPin.requestFocus();
            // This is an identity check against the owner's field, so only pinFour's watcher
            // builds the code. For example, boxes 1, 2, 3 and 4 give "1234". An empty earlier box
            // adds "", which leaves a shorter code.
            if (currentPin == owner.pinFour) {
                owner.code = owner.pinOne.getText().toString() +
                        owner.pinTwo.getText().toString() +
                        owner.pinThree.getText().toString() +
                        owner.pinFour.getText().toString();
            }
        }
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
