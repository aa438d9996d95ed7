package com.zalvafen.topup.extras;

import android.view.View;

class ResponseMsg$1 implements View.OnClickListener {
    public final ResponseMsg dialog;

    public ResponseMsg$1(ResponseMsg dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
