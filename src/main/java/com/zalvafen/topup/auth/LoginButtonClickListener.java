/*
 * Handles the login screen's buttons by mode: 0 opens registration, 1 opens password recovery, and
 * any other mode validates the form and submits it. On submit the keyboard is hidden and the
 * loading dialog is shown, and after 1500 ms a LoginDelayedAction runs with the trimmed phone and
 * password.
 */
package com.zalvafen.topup.auth;

import actions.LoginDelayedAction;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.zalvafen.topup.extras.Helper;

import java.util.Objects;

public final class LoginButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginButtonClickListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = activity;

        switch (mode) {
            case 0:
                loginActivity.startActivity(new Intent(loginActivity, RegisterActivity.class));
                break;

            case 1:
                loginActivity.startActivity(new Intent(loginActivity, ForgotActivity.class));
                break;

            default:
                // requireNonNull throws NullPointerException if the field has no text object.
                // Trimming makes a phone made only of spaces count as empty, and it drops spaces
                // around both values before they are sent.
                String phone = Objects.requireNonNull(loginActivity.phoneField.getText()).toString().trim();
                String password = Objects.requireNonNull(loginActivity.passwordField.getText()).toString().trim();

                if (phone.isEmpty()) {
                    loginActivity.phoneField.setError("Phone number is required");
                    loginActivity.phoneField.requestFocus();
                    return;
                }

                // Length is checked after trimming, so " abc12 " becomes "abc12", five characters,
                // and is rejected.
                if (password.length() < 6) {
                    loginActivity.passwordField.setError("Minimum password is 6 digits");
                    loginActivity.passwordField.requestFocus();
                    return;
                }

                Helper.hideKeyboard(loginActivity);
                // The dialog stays up through the 1500 ms delay; this listener does not dismiss
                // it.
                loginActivity.loading.show();
                new Handler().postDelayed(
                        new LoginDelayedAction(loginActivity, phone, password, 7),
                        1500
                );
                break;
        }
    }
}
