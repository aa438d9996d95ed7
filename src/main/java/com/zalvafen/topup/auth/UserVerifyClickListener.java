/*
 * Click handler for the user-verify screen. kind 0 closes the screen, and any other kind joins the
 * four PIN boxes and checks them against the OTP the activity holds. On a match, the sign-up
 * details are passed as extras to SelfieActivity and this screen finishes. On a mismatch or a
 * wrong length, a short toast is shown and the user stays.
 */
package com.zalvafen.topup.auth;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class UserVerifyClickListener implements View.OnClickListener {
    public final int kind;
    public final UserVerifyActivity activity;

    public UserVerifyClickListener(UserVerifyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                int defaultIndex = UserVerifyActivity.defaultIndex;
                activity.finish();
                break;
            }

            default: {
                int defaultIndex = UserVerifyActivity.defaultIndex;
                // The code is the four boxes joined in order, so boxes holding 1, 2, 3 and 4 give
                // "1234".
                String code = activity.pinOne.getText().toString() +
                        activity.pinTwo.getText().toString() +
                        activity.pinThree.getText().toString() +
                        activity.pinFour.getText().toString();
                // A joined length other than 4 gets a toast without any comparison. For example,
                // an empty box with three filled gives length 3.
                if (code.length() == 4) {
                    // This is exact string equality with activity.otp, and a null otp never
                    // matches.
                    if (code.equals(activity.otp)) {
                        Intent intent = new Intent(activity, SelfieActivity.class);
                        intent.putExtra("email", activity.email);
                        intent.putExtra("password", activity.password);
                        intent.putExtra("name", activity.name);
                        intent.putExtra("phone", activity.phone);
                        intent.putExtra("country", activity.country);
                        intent.putExtra("type", activity.type);
                        // Starting the selfie screen and then finishing this one leaves the verify
                        // screen off the back stack.
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        Toast.makeText(activity, "ভুল ওটিপি", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "অনুগ্রহ করে ৪ ডিজিটের ওটিপি লিখুন", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
