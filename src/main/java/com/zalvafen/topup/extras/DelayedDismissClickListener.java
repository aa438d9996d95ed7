/*
 * Click handler for a response dialog's OK button that logs the user out. It swaps the response
 * dialog for a loading dialog and waits 1.5 seconds. It then removes the stored auth token, closes
 * the loader and opens the login screen as a new task.
 */
package com.zalvafen.topup.extras;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.zalvafen.topup.auth.LoginActivity;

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
        // The loader is shown before the response dialog is dismissed, so one dialog stays on
        // screen throughout.
        loadingDialog.show();
        responseDialog.dismiss();
        // The session is over: the token goes, then the user is sent to login with nothing left on
        // the back stack.
        new Handler().postDelayed(() -> {
            // The token is removed through the editor held by the response dialog's prefs. apply
            // writes to disk asynchronously.
            dialog.prefs.editor.remove("auth_token").apply();
            loadingDialog.dismiss();
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }, 1500L);
    }
}
