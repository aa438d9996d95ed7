package com.zalvafen.topup.screens;

import android.view.View;

import com.zalvafen.topup.R;

/**
 * Recharge screen buttons by mode: 0 closes, 1 and 2 pick the prepaid or postpaid type, and any
 * other mode picks Skitto as the operator.
 */
public final class RechargeClickListener implements View.OnClickListener {
    public final int mode;
    public final Recharge recharge;

    public RechargeClickListener(Recharge recharge, int mode) {
        this.mode = mode;
        this.recharge = recharge;
    }

    @Override
    public final void onClick(View view) {
        Recharge recharge = this.recharge;
        switch (mode) {
            case 0:
                recharge.finish();
                return;
            case 1:
                recharge.selectedType = "Prepaid";
                return;
            case 2:
                recharge.selectedType = "Postpaid";
                return;
            default:
                // The operator is set here; the number watcher keeps it while the Skitto button is
                // checked and no known prefix matches, but a later edit to a number with a known
                // prefix (Skitto's 013/017 too) replaces it. Skitto reuses the Teletalk logo.
                recharge.operatorName = "Skitto";
                recharge.operatorCode = "SK";
                recharge.showOperatorLogo(R.drawable.teletalk);
                return;
        }
    }
}
