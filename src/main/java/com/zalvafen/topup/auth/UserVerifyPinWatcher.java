/*
 * Moves focus to the next PIN box once the watched box holds exactly one character, and keeps no
 * other state.
 */
package com.zalvafen.topup.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class UserVerifyPinWatcher implements TextWatcher {
    public final EditText nextPin;

    public UserVerifyPinWatcher(EditText nextPin) {
        this.nextPin = nextPin;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Tests the full text length, not count, so clearing a box to empty never moves focus.
        if (s.length() == 1) {
            nextPin.requestFocus();
        }
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
