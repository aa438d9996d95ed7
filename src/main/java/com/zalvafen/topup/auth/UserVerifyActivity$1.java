package com.zalvafen.topup.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class UserVerifyActivity$1 implements TextWatcher {
    public final EditText nextPin;

    public UserVerifyActivity$1(EditText nextPin) {
        this.nextPin = nextPin;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 1) {
            nextPin.requestFocus();
        }
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
