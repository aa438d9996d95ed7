/*
 * Package-private click listener, usable only by classes in the adapters package.
 */
package com.zalvafen.topup.adapters;

import android.view.View;

class MobileBankingItemClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        throw null;
    }
}
