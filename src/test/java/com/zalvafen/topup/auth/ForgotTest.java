/*
 * Walks a forgotten password from the phone number, through the OTP, to a new password, then logs
 * in with it. The OTP is read back from the server replacement. A second request for the same
 * number while one is pending must report the pending code and still open the OTP screen.
 */
package com.zalvafen.topup.auth;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;
import com.zalvafen.topup.stub.TopupServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgotTest extends AppTest {
    @Test
    public void forgottenPasswordIsReplacedThroughTheOtp() throws Exception {
        // A server of its own, as the demo password changes here.
        TopupServer own = TopupServer.start(0);
        System.setProperty("topup.api", own.base());
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login, R.id.forgotTv);
            ForgotActivity forgot = next(login, ForgotActivity.class);
            EditText phone = forgot.findViewById(R.id.phoneEt);
            type(forgot, R.id.phoneEt, DEMO_PHONE);
            click(forgot, R.id.sendOtpBtn);
            // The number must be entered without its leading 0; with the 0, the field is marked.
            assertEquals("Number cannot start with 0.", phone.getError().toString());
            type(forgot, R.id.phoneEt, "1712345678");
            click(forgot, R.id.sendOtpBtn);
            next(forgot, VerifyActivity.class);
            String otp = own.otp(DEMO_PHONE);

            // Asked again while that OTP is pending: the error shows, then the OTP screen opens.
            ForgotActivity retry = Robolectric.buildActivity(ForgotActivity.class).setup().get();
            type(retry, R.id.phoneEt, "1712345678");
            click(retry, R.id.sendOtpBtn);
            waitForToast("An OTP was already sent to this number: " + otp);
            assertEquals("An OTP was already sent to this number: " + otp, retry.phoneInput.getError().toString());
            VerifyActivity verify = next(retry, VerifyActivity.class);

            // The wrong code always differs from the real one: 2222 when the OTP is 1111,
            // otherwise 1111.
            enterOtp(verify, otp.equals("1111") ? "2222" : "1111");
            click(verify, R.id.verifyBtn);
            waitForToast("Invalid OTP");
            enterOtp(verify, otp);
            click(verify, R.id.verifyBtn);
            ChangePasswordActivity change = next(verify, ChangePasswordActivity.class);

            type(change, R.id.newPasswordEt, "newpass99");
            type(change, R.id.confirmPasswordEt, "newpass98");
            // Mismatched entries mark the confirm field.
            click(change, R.id.submitBtn);
            assertEquals("Confirm pin not matched", change.confirmPasswordField.getError().toString());
            type(change, R.id.confirmPasswordEt, "newpass99");
            click(change, R.id.submitBtn);
            LoginActivity again = next(change, LoginActivity.class);
            // The server now holds the new password, and logging in with it reaches the PIN
            // screen.
            assertEquals("newpass99", own.account(DEMO_PHONE).getString("password"));

            type(again, R.id.phoneEt, DEMO_PHONE);
            type(again, R.id.passwordEt, "newpass99");
            click(again, R.id.loginBtn);
            next(again, PInActivity.class);
        } finally {
            // Stopping the server in finally shuts down this test's own server even when an
            // assertion fails.
            own.stop();
        }
    }

    /**
     * Types one character into each of the four boxes, so the OTP must have at least four
     * characters.
     */
    private static void enterOtp(VerifyActivity verify, String otp) {
        int[] boxes = {R.id.pin_one, R.id.pin_two, R.id.pin_three, R.id.pin_four};
        for (int i = 0; i < 4; i++) {
            type(verify, boxes[i], otp.substring(i, i + 1));
        }
    }
}
