package com.zalvafen.topup.adapters;

import android.view.View;

/**
 * It has no fields, so it holds no adapter or item reference.
 */
class MobileBankingAdapter$1 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        throw null;
    }
}
