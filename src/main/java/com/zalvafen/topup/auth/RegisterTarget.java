package com.zalvafen.topup.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the registration phone field. Once typing pauses for 800 ms, the number is checked with
 * the server through MessageRunnable mode 0. An empty field is not checked.
 */
public final class RegisterTarget implements TextWatcher {
    public final RegisterActivity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MessageRunnable pending;

    public RegisterTarget(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        String phone = s.toString().trim();
        if (!phone.isEmpty()) {
            pending = new MessageRunnable(this, phone, 0);
            handler.postDelayed(pending, 800);
        }
    }
}
