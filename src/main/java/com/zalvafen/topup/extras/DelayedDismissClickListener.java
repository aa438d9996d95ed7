package com.zalvafen.topup.extras;

import J1.e0_2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;

public final class DelayedDismissClickListener implements View.OnClickListener {
    public final ResponseMsg dialog;
    public final Loading loading;
    public final Activity activity;

    public DelayedDismissClickListener(ResponseMsg dialog, Loading loading, Activity activity) {
        this.dialog = dialog;
        this.loading = loading;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int defaultCode = ResponseMsg.DEFAULT_CODE;
        Dialog responseDialog = dialog;
        Dialog loadingDialog = loading;
        loadingDialog.show();
        responseDialog.dismiss();
        new Handler().postDelayed(new e0_2(responseDialog, activity, loadingDialog, 9), 1500L);
    }
}
