/*
 * Screen where the user enters a four-digit OTP for the number given in the Intent extra "number".
 * At startup it builds a value from a colon-separated string returned by the native verify method
 * and stores it in phone. The PIN boxes are chained as in UserVerifyActivity, but with
 * VerifyPinWatcher and BackspaceKeyListener mode 1. Both buttons go to OtpSubmitListener, with
 * mode 0 for back and mode 1 for verify.
 */
package com.zalvafen.topup.auth;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.utils.Base;

public class VerifyActivity extends AppCompatActivity {
    public EditText pinOne, pinTwo, pinThree, pinFour;
    public Button verifyButton;
    public String number, phone;
    public Loading loader;
    public String code;
    public static int defaultIndex;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        Window window = getWindow();
        // Passing false keeps the status-bar icons light-coloured.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(LayoutIds.activity_verify);

        View main = findViewById(ViewIds.main);
        ViewCompat.setOnApplyWindowInsetsListener(main, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Assemble the value from the three parts returned by the native library
        String[] sub = verify().split(":");
        // Only an exact three-part split is used, and any other count leaves phone null. The first
        // two parts go to Base.decode and the third is appended unchanged.
        if (sub.length == 3)
            phone = Base.decode(sub[0], sub[1]) + sub[2];

        pinOne = findViewById(ViewIds.pin_one);
        pinTwo = findViewById(ViewIds.pin_two);
        pinThree = findViewById(ViewIds.pin_three);
        pinFour = findViewById(ViewIds.pin_four);
        verifyButton = findViewById(ViewIds.verifyBtn);

        // Unlike in UserVerifyActivity, the Loading instance is kept in the public loader field.
        loader = new Loading(this);
        new ResponseMsg(this);

        findViewById(ViewIds.backBtn).setOnClickListener(new OtpSubmitListener(this, 0));

        // The number is read after the listeners are attached, but clicks can only arrive after
        // onCreate returns, so they see it.
        number = getIntent().getStringExtra("number");

        // Link the pins to each other
        linkPins(pinOne, pinTwo, null);
        linkPins(pinTwo, pinThree, pinOne);
        linkPins(pinThree, pinFour, pinTwo);
        linkPins(pinFour, pinFour, pinThree);

        verifyButton.setOnClickListener(new OtpSubmitListener(this, 1));
    }

    /**
     * An instance method, unlike UserVerifyActivity's static one, because VerifyPinWatcher
     * receives this activity as well as both boxes.
     */
    public final void linkPins(EditText currentPin, EditText nextPin, EditText prevPin) {
        currentPin.addTextChangedListener(new VerifyPinWatcher(this, nextPin, currentPin));

        // Handling backspace
        currentPin.setOnKeyListener(new BackspaceKeyListener(currentPin, prevPin, 1));
    }
    static {
        // The library loads when the class initialises, before onCreate can call verify, and a
        // missing library throws UnsatisfiedLinkError at that point.
        System.loadLibrary("native-lib");
    }
    private native String verify();
}
