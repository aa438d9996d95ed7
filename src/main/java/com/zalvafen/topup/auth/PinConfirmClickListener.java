/*
 * Handles PinInputActivity's buttons: mode 0 closes the screen, and any other mode checks the PIN
 * and its confirmation. When both checks pass, the keyboard is hidden and a
 * RegistrationConfirmationBottomSheet opens with every collected registration value, plus the PIN
 * and selfie path, in its argument Bundle.
 */
package com.zalvafen.topup.auth;

import android.os.Bundle;
import android.view.View;

import com.zalvafen.topup.extras.Helper;
import com.zalvafen.topup.extras.RegistrationConfirmationBottomSheet;

import input.InputUtils;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final int mode;
    public final PinInputActivity activity;

    public PinConfirmClickListener(PinInputActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                break;

            default:
                String pin = InputUtils.textOf(activity.pinField);
                String confirmPin = InputUtils.textOf(activity.confirmPinField);

                // Exactly six characters are required, so both 5 and 7 are rejected. break leaves
                // the switch without opening the sheet.
                if (pin.length() != 6) {
                    activity.pinField.setError("Minimum pin is 6 digits");
                    activity.pinField.requestFocus();
                    break;
                }

                // For digit PINs, equalsIgnoreCase acts the same as equals.
                if (!confirmPin.equalsIgnoreCase(pin)) {
                    activity.confirmPinField.setError("Confirm pin is not matched");
                    activity.confirmPinField.requestFocus();
                    break;
                }

                Helper.hideKeyboard(activity);

                // These are the activity's own fields; SelfieClickListener starts this screen with
                // extras under the same names.
                String name = activity.name;
                String country = activity.country;
                String phone = activity.phone;
                String type = activity.type;
                String email = activity.email;
                String password = activity.password;

                RegistrationConfirmationBottomSheet bottomSheet = new RegistrationConfirmationBottomSheet();
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("country", country);
                bundle.putString("phone", phone);
                bundle.putString("type", type);
                bundle.putString("email", email);
                bundle.putString("password", password);
                // The confirmation value is stored as the PIN; after the check above it equals the
                // first entry.
                bundle.putString("pin", confirmPin);
                bundle.putString("selfie", activity.selfie);
                bottomSheet.setArguments(bundle);
                // A new fragment's getTag() is null until it is added, so the sheet is shown
                // without a tag.
                bottomSheet.show(activity.getSupportFragmentManager(), bottomSheet.getTag());
                break;
        }
    }
}
