package tasks;

import android.content.Intent;
import android.widget.Toast;

import com.zalvafen.topup.auth.ChangePasswordActivity;
import com.zalvafen.topup.auth.VerifyActivity;

/**
 * Runs after the forgot-password OTP is accepted: shows the server's message and replaces the OTP
 * screen with the new-password screen for the verified number.
 */
public final class DeferredTask implements Runnable {
    public final int mode;
    public final VerifyActivity activity;
    public final String message;
    public final String number;

    public DeferredTask(VerifyActivity activity, String message, String number, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
        this.number = number;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class).putExtra("number", number));
        activity.finish();
    }
}
