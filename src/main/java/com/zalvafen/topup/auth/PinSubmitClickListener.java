/*
 * Handles two buttons on PInActivity. Mode 0 checks that the PIN has exactly six characters, hides
 * the keyboard and calls submitPin. Any other mode shows the loading dialog and after 1000 ms
 * posts PinDelayedAction mode 0, which sends the PinRequest whose callbacks later dismiss the
 * dialog.
 */
package com.zalvafen.topup.auth;

import android.os.Handler;
import android.view.View;

import com.zalvafen.topup.extras.Helper;

import org.json.JSONException;

import input.InputUtils;

public final class PinSubmitClickListener implements View.OnClickListener {
    public final int mode;
    public final PInActivity activity;

    public PinSubmitClickListener(PInActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                String pin = InputUtils.textOf(activity.pinField);
                // Only a length of exactly six passes; the content is not checked here.
                if (pin.length() != 6) {
                    activity.pinField.setError("Enter 6 digits pin");
                    activity.pinField.requestFocus();
                    break;
                }

                Helper.hideKeyboard(activity);

                try {
                    activity.submitPin(pin);
                } catch (JSONException e) {
                    // A JSONException from submitPin is rethrown unchecked, so it ends the click
                    // with a crash instead of being ignored.
                    throw new RuntimeException(e);
                }
                break;

            default:
                activity.loading.show();
                new Handler().postDelayed(
                        new PinDelayedAction(activity, 0),
                        1000
                );
                break;
        }
    }
}
