/*
 * Screen that takes and confirms a new password for the phone number passed in the intent's number
 * extra. onCreate builds storedPassword from a native string, binds the two password fields and a
 * Loading dialog, and gives the back and submit buttons to ChangePasswordClickListener in modes 0
 * and 1.
 */
package com.zalvafen.topup.auth;

import android.os.Bundle;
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
 * New password after the forgot-password OTP. number is the verified phone; storedPassword holds
 * the address the new password is sent to.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    public EditText newPasswordField, confirmPasswordField;
    public Loading loading;
    public String number;
    public String storedPassword;

    static {
        System.loadLibrary("native-lib");
    }

    private native String resetPassword();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_change_password);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Same three-part split as the other screens; any other count of parts leaves
        // storedPassword null.
        String[] parts = resetPassword().split(":");
        if (parts.length == 3) {
            storedPassword = Base.decode(parts[0], parts[1]) + parts[2];
        }

        // Null when the extra is missing; nothing here checks it.
        number = getIntent().getStringExtra("number");
        newPasswordField = findViewById(R.id.newPasswordEt);
        confirmPasswordField = findViewById(R.id.confirmPasswordEt);
        loading = new Loading(this);

        findViewById(R.id.backBtn).setOnClickListener(new ChangePasswordClickListener(this, 0));
        findViewById(R.id.submitBtn).setOnClickListener(new ChangePasswordClickListener(this, 1));
    }
}
