/*
 * Sets up the forgot-password screen. On create it builds the OTP-sending address from a native
 * string and binds the phone field and send button. It then hands both button clicks to
 * ForgotClickListener, which works from the public fields set here.
 */
package com.zalvafen.topup.auth;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.utils.Base;

/**
 * Forgot password: sends an OTP to the typed phone (SendOtpTask) and opens the OTP check.
 */
public class ForgotActivity extends AppCompatActivity {
    public EditText phoneInput;
    public Button sendOtpButton;
    public Loading loading;
    public String sendUrl;

    static {
        // The static block runs when the class loads, so the library is present before onCreate
        // calls the native sendOtp.
        System.loadLibrary("native-lib");
    }

    private native String sendOtp();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_forgot);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The native string must split on ":" into exactly three parts. The first two go through
        // Base.decode and the third is appended as it is; any other count leaves sendUrl null.
        String[] parts = sendOtp().split(":");
        if (parts.length == 3) {
            sendUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }

        phoneInput = findViewById(R.id.phoneEt);
        sendOtpButton = findViewById(R.id.sendOtpBtn);
        loading = new Loading(this);

        // One listener class serves both views: mode 0 is the back button and mode 1 is the send
        // button.
        findViewById(R.id.backBtn).setOnClickListener(new ForgotClickListener(this, 0));
        sendOtpButton.setOnClickListener(new ForgotClickListener(this, 1));
    }
}
