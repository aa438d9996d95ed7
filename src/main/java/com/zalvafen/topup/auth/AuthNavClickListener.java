/*
 * Click handler shared by buttons of a CurrencyWithLoginRegActivity, where the mode given at
 * construction decides which screen a tap opens.
 */
package com.zalvafen.topup.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class AuthNavClickListener implements View.OnClickListener {
    public final int mode;
    public final CurrencyWithLoginRegActivity activity;

    public AuthNavClickListener(CurrencyWithLoginRegActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.activity;
        // Mode 0 opens LoginActivity, and any other value, not just 1, opens RegisterActivity.
        switch (mode) {
            case 0:
                context.getClass();
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            default:
                context.getClass();
                context.startActivity(new Intent(context, RegisterActivity.class));
                return;
        }
    }
}
