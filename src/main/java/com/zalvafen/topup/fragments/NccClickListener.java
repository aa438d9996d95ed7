/*
 * actionCode is fixed when the listener is built: 0 starts NotificationActivity, and any other
 * value starts AddBalanceActivity. The amount and currency extras are read from the fragment at
 * click time, so they carry the current values.
 */
package com.zalvafen.topup.fragments;

import android.content.Intent;
import android.view.View;

import com.zalvafen.topup.screens.AddBalanceActivity;
import com.zalvafen.topup.screens.NotificationActivity;

// Opens the notification screen or the add-balance screen from NCCFragment
public final class NccClickListener implements View.OnClickListener {
    public final NCCFragment fragment;
    public final int actionCode;

    public NccClickListener(NCCFragment fragment, int actionCode) {
        this.actionCode = actionCode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (actionCode) {
            case 0:
                // requireContext throws IllegalStateException if the fragment is detached, whereas
                // the other branch uses getContext.
                fragment.startActivity(new Intent(fragment.requireContext(),
                        NotificationActivity.class));
                break;
            default:
                fragment.startActivity(new Intent(fragment.getContext(), AddBalanceActivity.class)
                        .putExtra("add_balance", fragment.amountText)
                        .putExtra("selected_currency", fragment.fromCurrency));
                break;
        }
    }
}
