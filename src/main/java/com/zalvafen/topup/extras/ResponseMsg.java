/*
 * Message dialog that cannot be cancelled, with a title, a message and an OK button whose click
 * behavior is chosen by the caller. The views are looked up in onCreate, so the bind and set
 * methods only work after the dialog has been created; before that the fields are still null. OK
 * can be bound to dismiss, to dismiss through DismissClickListener, or to log out through
 * DelayedDismissClickListener, which uses this dialog's prefs to remove the token.
 */
package com.zalvafen.topup.extras;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ResponseMsg extends Dialog {

    public TextView msgView, titleView, okButton;
    public static final int DEFAULT_CODE = 0;
    public SharedPreferenceManager prefs;

    public ResponseMsg(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.response_dialog);

        // DelayedDismissClickListener uses this prefs instance to remove the auth token on logout.
        prefs = new SharedPreferenceManager(getContext());

        ImageView closeBtn = findViewById(ViewIds.closeBtn);

        msgView = findViewById(ViewIds.msgTv);
        titleView = findViewById(ViewIds.titleTv);
        okButton = findViewById(ViewIds.okBtn);

        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));

        setCancelable(false);
    }

    public final void bindDismiss() {
        okButton.setOnClickListener(new ResponseMsgDismissListener(this));
    }

    /**
     * Turns OK into a logout: the given loader is shown and this dialog dismissed. After 1.5 s the
     * token is removed and the login screen is opened from the given activity.
     */
    public final void bindDismissAndNavigate(Activity activity, Loading loading) {
        okButton.setOnClickListener(new DelayedDismissClickListener(this, loading, activity));
    }

    /**
     * kind 1 makes DismissClickListener cast back to this dialog and only dismiss it.
     */
    public final void bindDismissAlternate() {
        okButton.setOnClickListener(new DismissClickListener(this, 1));
    }

    public final void setTitleAndMessage(String title, String msg) {
        msgView.setText(msg);
        titleView.setText(title);
    }

    public interface DialogCallback {
    }
}
