/*
 * Runs one small UI follow-up, chosen by an integer mode, so that one Runnable class can be posted
 * to a Handler or used as an animation end action for several screens. The target is cast to the
 * type that its mode expects, so each mode must be paired with the right target or run throws
 * ClassCastException. RegisterClickListener uses mode 4 as the end action of its form fade-out,
 * and PinVerifyResponseHandler posts mode 3 after it saves the token.
 */
package com.zalvafen.topup.auth;

import android.content.Intent;
import android.view.View;

public final class DeferredUiAction implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredUiAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Modes 0, 2 and 5 only dismiss a loading dialog, each on a different owner type.
        switch (mode) {
            case 0:
                ((LoginTarget) target).activity.loading.dismiss();
                break;

            case 1:
                ((SelfieActivity.ImageProcessingTask) target).activity.captureButton.setEnabled(true);
                break;

            case 2:
                ((ChangePasswordActivity) target).loading.dismiss();
                break;

            case 3:
                PinInputActivity pinInputActivity = (PinInputActivity) target;
                // Opening the login screen and then finishing the PIN input screen means Back does
                // not lead to the finished PIN step.
                Intent intent = new Intent(pinInputActivity, LoginActivity.class);
                pinInputActivity.startActivity(intent);
                pinInputActivity.finish();
                break;

            case 4:
                RegisterActivity registerActivity = (RegisterActivity) target;

                registerActivity.formView.setVisibility(View.GONE);
                // Alpha is set to 0 before the view becomes visible, so the success view fades in
                // from nothing instead of flashing at full opacity. The 300 ms matches the form
                // fade-out that triggers this step.
                registerActivity.successView.setAlpha(0f);
                registerActivity.successView.setVisibility(View.VISIBLE);

                registerActivity.successView.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .start();
                break;

            case 5:
                ((ShowActivity) target).loading.dismiss();
                break;

            // Every mode other than 0 to 5, including negative ones, lands here, so the target
            // must be a UserVerifyActivity.
            default:
                UserVerifyActivity userVerifyActivity = (UserVerifyActivity) target;

                // The boxes are filled only for an OTP of exactly four characters. For example,
                // "4821" puts "4", "8", "2" and "1" into the four boxes in order, and any other
                // length leaves them unchanged.
                if (userVerifyActivity.otp.length() == 4) {
                    userVerifyActivity.pinOne.setText(String.valueOf(userVerifyActivity.otp.charAt(0)));
                    userVerifyActivity.pinTwo.setText(String.valueOf(userVerifyActivity.otp.charAt(1)));
                    userVerifyActivity.pinThree.setText(String.valueOf(userVerifyActivity.otp.charAt(2)));
                    userVerifyActivity.pinFour.setText(String.valueOf(userVerifyActivity.otp.charAt(3)));
                }
                break;
        }
    }
}
