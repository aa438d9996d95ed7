/*
 * Screen that checks a four-digit code during sign-up. It reads account details from its Intent,
 * generates the code on the device and shows it in a high-priority notification. The four PIN
 * boxes are chained so that typing moves forward and backspace moves back, and taps on verify go
 * to UserVerifyClickListener mode 1.
 */
package com.zalvafen.topup.auth;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.resources.LayoutIds;
import app.resources.MipmapIds;
import app.resources.ViewIds;

import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;

import java.security.SecureRandom;

public class UserVerifyActivity extends AppCompatActivity {
    /**
     * These fields are copied from the launching Intent, and any missing extra leaves its field
     * null, while otp is set later in onCreate.
     */
    public String email, password, name, phone, country, type, otp;
    public EditText pinOne, pinTwo, pinThree, pinFour;
    public Button verifyButton;
    public static int defaultIndex;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(LayoutIds.activity_user_verify);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        country = getIntent().getStringExtra("country");
        type = getIntent().getStringExtra("type");

        pinOne = findViewById(ViewIds.pin_one);
        pinTwo = findViewById(ViewIds.pin_two);
        pinThree = findViewById(ViewIds.pin_three);
        pinFour = findViewById(ViewIds.pin_four);
        verifyButton = findViewById(ViewIds.verifyBtn);
        new Loading(this);
        new ResponseMsg(this);

        findViewById(ViewIds.backBtn).setOnClickListener(new UserVerifyClickListener(this, 0));
        // nextInt(9000) yields 0 to 8999, so adding 1000 gives 1000 to 9999, always four digits: 0
        // becomes "1000" and 8999 becomes "9999".
        otp = String.valueOf(new SecureRandom().nextInt(9000) + 1000);

        String CHANNEL_ID = "otp_channel";
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // ✅ Create Notification Channel for Android 8+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, and on older versions the builder's
            // setPriority governs the notification instead. Creating a channel with the same id on
            // later launches does not duplicate it.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "OTP Notifications", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Shows the OTP for phone verification");
            notificationManager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(this, UserVerifyActivity.class);
        // Tapping the notification starts this activity in a cleared task. That Intent carries no
        // account extras, so the new instance's fields become null and onCreate posts a fresh
        // code.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents when targeting API 31 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_IMMUTABLE
        );
        // ✅ Build Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(MipmapIds.ic_launcher);
        // The title and text are fixed Unicode-escaped strings, and the text ends with the
        // generated code.
        builder.setContentTitle("\u0993\u099f\u09bf\u09aa\u09bf \u09aa\u09be\u09a0\u09be\u09a8\u09cb \u09b9\u09af\u09bc\u09c7\u099b\u09c7");
        builder.setContentText("\u0986\u09aa\u09a8\u09be\u09b0 \u0993\u099f\u09bf\u09aa\u09bf: " + otp);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        // ✅ Send notification
        notificationManager.notify(1001, builder.build());

        // DeferredUiAction mode 6 runs one second after the notification is posted.
        new Handler().postDelayed(new DeferredUiAction(6, this), 1000);

        // Link the pins to each other
        linkPins(pinOne, pinTwo, null);
        linkPins(pinTwo, pinThree, pinOne);
        linkPins(pinThree, pinFour, pinTwo);
        // The last box is passed as its own next box and the first gets null as previous, since
        // nothing lies beyond either end.
        linkPins(pinFour, pinFour, pinThree);

        verifyButton.setOnClickListener(new UserVerifyClickListener(this, 1));
    }

    /**
     * Static because it needs no activity state: forward movement is handled by
     * UserVerifyPinWatcher and backspace by BackspaceKeyListener mode 0.
     */
    public static void linkPins(EditText currentPin, EditText nextPin, EditText prevPin) {
        currentPin.addTextChangedListener(new UserVerifyPinWatcher(nextPin));

        // Handling backspace
        currentPin.setOnKeyListener(new BackspaceKeyListener(currentPin, prevPin, 0));
    }
}
