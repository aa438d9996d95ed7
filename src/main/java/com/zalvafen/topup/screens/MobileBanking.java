/*
 * Runs a mobile-banking transfer through three stages on one screen. The click listeners created
 * in onCreate (MobileBankingClickListener modes 0 to 7) work on this activity's public fields.
 * requestOtp checks the form, makes a four-digit code on the device, posts it as a notification
 * and installs a VerifyPinClickListener that holds that code and the confirm layout.
 * submitTransaction then POSTs the bank name, number, type, amount and PIN. State moves between
 * the stages only through the public fields typeSelected, transactionCode, otp and the input
 * views. Each new code hides the confirm section again.
 */
package com.zalvafen.topup.screens;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.Helper;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.fragments.NCCFragment;
import com.zalvafen.topup.utils.Base;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

/**
 * Mobile banking for the provider picked in the bank list (extras bank_json, bank_name and
 * bank_image): Send Money or Cash Out to an account number, a preset or typed amount, then a
 * four-digit code sent to the user, and once it matches the PIN confirms the transaction.
 */
public class MobileBanking extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    static {
        // The native method below binds to this library when the class loads.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns a colon-separated string from native-lib; onCreate uses it only when it splits into
     * exactly three parts.
     */
    private native String mobileBanking();

    /**
     * bankName goes into the notification title and the request body, and bankImage is loaded by
     * Glide; all three come from intent extras and are null if those are absent.
     */
    public String bankJson, bankName, bankImage, transactionUrl;
    public AppCompatButton sendMoneyButton, cashOutButton;
    /**
     * The four preset amount buttons, which selectTransactionType restyles as a group.
     */
    public AppCompatButton amountOneButton, amountTwoButton, amountThreeButton, amountFourButton;
    /**
     * Set once Send Money or Cash Out is tapped; transactionCode then holds that type's name.
     */
    public boolean typeSelected;
    /**
     * Sent as "type" in the request body and shown in the notification title; requestOtp's
     * typeSelected check is what makes sure it has been set first.
     */
    public String transactionCode;
    public EditText numberInput, amountInput, pinInput;
    public EditText otpOne, otpTwo, otpThree, otpFour;
    /**
     * otpLayout holds the four code boxes and confirmLayout holds the PIN step; requestOtp shows
     * the first and hides the second.
     */
    public LinearLayout otpLayout, confirmLayout;
    public Button verifyButton;
    /**
     * The code last sent to the user.
     */
    public String otp;
    /**
     * Shown by requestOtp and by submitTransaction; in requestOtp nothing but the delayed
     * DialogDismisser follows it.
     */
    public Loading loadingDialog;
    public ResponseMsg responseMsg;
    public SharedPreferenceManager preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(R.layout.activity_mobile_banking);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The native value splits on ':' into three parts: the first two go through Base.decode
        // and the third is appended. Any other shape leaves transactionUrl null.
        String[] parts = mobileBanking().split(":");
        if (parts.length == 3) {
            transactionUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }

        // bankJson is stored here and is not read elsewhere in this class.
        bankJson = getIntent().getStringExtra("bank_json");
        bankName = getIntent().getStringExtra("bank_name");
        bankImage = getIntent().getStringExtra("bank_image");

        sendMoneyButton = findViewById(R.id.sendMoneyBtn);
        cashOutButton = findViewById(R.id.cashOutBtn);
        amountOneButton = findViewById(R.id.amountOneBtn);
        amountTwoButton = findViewById(R.id.amountTwoBtn);
        amountThreeButton = findViewById(R.id.amountThreeBtn);
        amountFourButton = findViewById(R.id.amountFourBtn);
        numberInput = findViewById(R.id.numberEt);
        amountInput = findViewById(R.id.amountEt);
        pinInput = findViewById(R.id.pinEt);
        otpOne = findViewById(R.id.otpOneEt);
        otpTwo = findViewById(R.id.otpTwoEt);
        otpThree = findViewById(R.id.otpThreeEt);
        otpFour = findViewById(R.id.otpFourEt);
        otpLayout = findViewById(R.id.otpLay);
        confirmLayout = findViewById(R.id.confirmLay);
        verifyButton = findViewById(R.id.verifyBtn);

        loadingDialog = new Loading(this);
        responseMsg = new ResponseMsg(this);
        preferences = new SharedPreferenceManager(this);

        ((TextView) findViewById(R.id.bankNameTv)).setText(bankName);
        // Glide loads the image from the bankImage string taken from the intent.
        Glide.with(this).load(bankImage).into((ImageView) findViewById(R.id.bankLogo));
        ((TextView) findViewById(R.id.balanceTv)).setText("Usable Balance: " + NCCFragment.balance + "৳");

        // The mode of each listener picks its action; see MobileBankingClickListener.
        findViewById(R.id.backBtn).setOnClickListener(new MobileBankingClickListener(this, 0));
        // The same activity is passed to every listener, and the integer decides which action each
        // one takes.
        sendMoneyButton.setOnClickListener(new MobileBankingClickListener(this, 1));
        cashOutButton.setOnClickListener(new MobileBankingClickListener(this, 2));
        amountOneButton.setOnClickListener(new MobileBankingClickListener(this, 3));
        amountTwoButton.setOnClickListener(new MobileBankingClickListener(this, 4));
        amountThreeButton.setOnClickListener(new MobileBankingClickListener(this, 5));
        amountFourButton.setOnClickListener(new MobileBankingClickListener(this, 6));
        // This button leads to the static requestOtp, which needs this activity passed in.
        findViewById(R.id.requestOtpBtn).setOnClickListener(new MobileBankingClickListener(this, 7));
        // Submit goes straight to submitTransaction, which only checks the PIN length.
        findViewById(R.id.submitBtn).setOnClickListener(v -> submitTransaction());
    }

    /**
     * Marks the tapped amount button (passed first) as chosen, resets the other three and puts the
     * amount in the amount field.
     */
    public final void selectTransactionType(AppCompatButton selected, AppCompatButton two, AppCompatButton three,
            AppCompatButton four, String amount) {
        // button_graphics_two marks the chosen button and button_graphics_one resets the other
        // three, so exactly one of the four looks selected.
        selected.setBackgroundResource(R.drawable.button_graphics_two);
        two.setBackgroundResource(R.drawable.button_graphics_one);
        three.setBackgroundResource(R.drawable.button_graphics_one);
        four.setBackgroundResource(R.drawable.button_graphics_one);
        // Overwrites anything typed; for example, passing "500" puts 500 in the amount field, and
        // the user can still edit it before submitting.
        amountInput.setText(amount);
    }

    /**
     * Checks the form in order (number, type, amount) and sends the user a new four-digit code in a
     * notification; the code boxes then appear, and VerifyPinClickListener compares them with it.
     */
    public static void requestOtp(MobileBanking banking) {
        // Both values are trimmed, so surrounding spaces neither count toward the length nor make
        // an empty amount look filled.
        String number = banking.numberInput.getText().toString().trim();
        String amount = banking.amountInput.getText().toString().trim();
        // Only the length is checked: exactly 11 characters after trimming. The checks run in
        // order, and the first failure stops the method.
        if (number.length() != 11) {
            banking.numberInput.setError("Number must be 11 digits");
            banking.numberInput.requestFocus();
            return;
        } else if (!banking.typeSelected) {
            Toast.makeText(banking, "Select Send Money or Cash Out", Toast.LENGTH_SHORT).show();
            return;
        } else if (amount.isEmpty()) {
            banking.amountInput.setError("Required...");
            banking.amountInput.requestFocus();
            return;
        }
        // Nothing changes until all three checks pass, so a failed check leaves any earlier code
        // and layout state as they were.
        Helper.hideKeyboard(banking);
        banking.loadingDialog.show();
        // nextInt(9000) returns 0 to 8999, and adding 1000 gives 1000 to 9999, which is always
        // four digits; for example, 4321 becomes 5321.
        banking.otp = String.valueOf(new SecureRandom().nextInt(9000) + 1000);

        String channelId = "otp_channel";
        NotificationManager notificationManager = (NotificationManager) banking.getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0. Creating a channel with an id that
        // already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "OTP Notifications", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Shows the OTP for phone verification");
            notificationManager.createNotificationChannel(channel);
        }
        // The title combines the bank name and transaction code, and the text is fixed wording
        // followed by the code.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(banking, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(banking.bankName + " " + banking.transactionCode)
                .setContentText("\u0986\u09aa\u09a8\u09be\u09b0 \u0993\u099f\u09bf\u09aa\u09bf: " + banking.otp)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        // The fixed id 1002 makes each new code replace the previous notification instead of
        // stacking beside it.
        notificationManager.notify(1002, builder.build());

        // The old digits are wiped so a fresh code is never checked against leftovers from the
        // previous one.
        banking.otpOne.setText("");
        banking.otpTwo.setText("");
        banking.otpThree.setText("");
        banking.otpFour.setText("");
        // The confirm step is hidden again, so the PIN section appears only after this new code
        // goes through verification.
        banking.confirmLayout.setVisibility(View.GONE);
        // The verify button is re-enabled and handed to the new listener together with the confirm
        // layout.
        banking.verifyButton.setEnabled(true);
        banking.otpLayout.setVisibility(View.VISIBLE);
        // A new listener replaces the previous one and keeps the String banking.otp held at this
        // moment; a later request installs another listener with its own code. The final argument
        // 2 is passed through as given.
        banking.verifyButton.setOnClickListener(new VerifyPinClickListener(banking, banking.otpOne, banking.otpTwo,
                banking.otpThree, banking.otpFour, banking.otp, banking.confirmLayout, banking.verifyButton, 2));
        // Posts DialogDismisser with mode 0 to run on the current thread's looper after 1000 ms.
        new Handler().postDelayed(new DialogDismisser(banking, 0), 1000);
    }

    /**
     * Sends the transaction with the PIN. A true status shows the server's message with the amount;
     * otherwise the message goes on the PIN field.
     */
    public void submitTransaction() {
        String pin = pinInput.getText().toString().trim();
        // Exactly six characters after trimming; nothing else about the PIN is checked here.
        if (pin.length() != 6) {
            pinInput.setError("6 digits pin");
            pinInput.requestFocus();
            return;
        }
        // Read at submit time, so the amount sent is whatever the field holds now, even if it was
        // edited after the code request.
        String amount = amountInput.getText().toString().trim();
        loadingDialog.show();
        JSONObject body = new JSONObject();
        try {
            body.put("bank_name", bankName);
            // The number is read again here rather than taken from the check in requestOtp.
            body.put("number", numberInput.getText().toString().trim());
            body.put("type", transactionCode);
            body.put("amount", amount);
            body.put("pin", pin);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, transactionUrl, body, response -> {
            // Dismissed before branching, so it closes on success, on a false status and on a
            // parse failure alike.
            loadingDialog.dismiss();
            try {
                String message = response.getString("message");
                if (response.getBoolean("status")) {
                    // On success the PIN is cleared and both the code and confirm sections are
                    // hidden, so another transfer starts again from requesting a code.
                    pinInput.setText("");
                    confirmLayout.setVisibility(View.GONE);
                    otpLayout.setVisibility(View.GONE);
                    responseMsg.show();
                    // The server message becomes the title; for example, an amount of "1000" shows
                    // as "1000৳".
                    responseMsg.setTitleAndMessage(message, amount + "৳");
                    responseMsg.bindDismiss();
                } else {
                    // On a false status the server message is shown as the PIN field's error, and
                    // the entered PIN is kept.
                    pinInput.setError(message);
                    pinInput.requestFocus();
                }
            } catch (JSONException e) {
                // Reached when message or status is missing or has the wrong type.
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }, new ActivityErrorHandler(this, loadingDialog, responseMsg)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read at send time from the shared preferences.
                headers.put("Authorization", "Bearer " + preferences.getAuthToken());
                return headers;
            }
        };
        request.setShouldCache(false);
        // Each attempt gets a 10 000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }
}
