/*
 * Small loading dialog that cannot be cancelled, with a fixed 140 by 130 dp window centered
 * horizontally. The purchase dialog and the logout click handler show it while work is pending.
 */
package com.zalvafen.topup.extras;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import app.resources.LayoutIds;

public class Loading extends Dialog {
    public Loading(Context context) {
        super(context);

        // A Dialog with no window could not be positioned or sized, so construction fails at once.
        if (getWindow() == null) throw new NullPointerException();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(layoutParams);

        setTitle(null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(null);
        setContentView(LayoutInflater.from(context).inflate(LayoutIds.loading_layout, null));
        // The sizes are dp converted to pixels: at density 2.0, 140 by 130 becomes 280 by 260 px.
        // The int cast drops any fraction.
        int width = (int) (140 * context.getResources().getDisplayMetrics().density);
        int height = (int) (130 * context.getResources().getDisplayMetrics().density);
        getWindow().setLayout(width, height);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
