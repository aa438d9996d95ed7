package com.zalvafen.topup.extras;

import android.os.BaseBundle;
import android.view.View;

import com.zalvafen.topup.auth.PinInputActivity;

/**
 * Submit button of the registration confirmation sheet: closes the sheet and lets the PIN screen
 * that opened it send the registration.
 */
public final class RegistrationSubmitClickListener implements View.OnClickListener {
    public final RegistrationConfirmationBottomSheet sheet;
    public final BaseBundle args;

    public RegistrationSubmitClickListener(RegistrationConfirmationBottomSheet sheet, BaseBundle args) {
        this.sheet = sheet;
        this.args = args;
    }

    @Override
    public final void onClick(View view) {
        PinInputActivity activity = (PinInputActivity) sheet.requireActivity();
        sheet.dismiss();
        activity.submitRegistration(args);
    }
}
