/*
 * Click handler for ForgotActivity: mode 0 closes the screen, and any other mode validates the
 * phone field and schedules SendOtpTask to request an OTP 1.5 seconds later.
 */
package com.zalvafen.topup.auth;

import android.os.Handler;
import android.text.Editable;
import android.view.View;

import com.zalvafen.topup.extras.Helper;

import java.util.Objects;

public final class ForgotClickListener implements View.OnClickListener {
    public final int mode;
    public final ForgotActivity activity;

    public ForgotClickListener(ForgotActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ForgotActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                return;
            default:
                Editable phone = activity.phoneInput.getText();
                // Throws NullPointerException before any validation if the field returns no
                // Editable.
                Objects.requireNonNull(phone);
                String trim = phone.toString().trim();
                if (trim.isEmpty()) {
                    activity.phoneInput.setError("Enter your phone number.");
                    activity.phoneInput.requestFocus();
                    return;
                }
                // A leading 0 is rejected after trimming, so " 01712" fails while "1712" passes.
                if (trim.startsWith(String.valueOf(0))) {
                    activity.phoneInput.setError("Number cannot start with 0.");
                    activity.phoneInput.requestFocus();
                } else {
                    Helper.hideKeyboard(activity);
                    activity.loading.show();
                    // The send button stays disabled until OtpResponseListener re-enables it on a
                    // reply whose status is false.
                    activity.sendOtpButton.setEnabled(false);
                    new Handler().postDelayed(new SendOtpTask(activity, trim, 0), 1500);
                }
        }
    }
}
