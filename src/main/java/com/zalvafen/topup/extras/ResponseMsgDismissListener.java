/*
 * Closes the ResponseMsg dialog it was built with, whatever view the listener is set on.
 */
package com.zalvafen.topup.extras;

import android.view.View;

class ResponseMsgDismissListener implements View.OnClickListener {
    public final ResponseMsg dialog;

    public ResponseMsgDismissListener(ResponseMsg dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
