/*
 * Lets the user add money by card: the form is checked field by field, then amount, holder, card
 * number, expiry and PIN are posted as JSON to cardRequestUrl with the stored auth token as a
 * bearer header. The endpoint is built from a native string in onCreate, so submit relies on
 * onCreate having run. The reply's status picks between a success dialog showing the amount and an
 * error on the PIN field. Network failures go to ActivityErrorHandler, which is also handed the
 * loader.
 */
package com.zalvafen.topup.addmoney;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.Helper;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.screens.ActivityErrorHandler;
import com.zalvafen.topup.utils.Base;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add money by card: amount, card holder, card number and expiry, confirmed with the PIN, are sent
 * as an add-money request.
 */
public class CardToAddMoneyActivity extends AppCompatActivity {
    static {
        // The native method below binds to this library when the class loads.
        System.loadLibrary("native-lib");
    }

    /**
     * Implemented in native-lib; its result is only used through the split in onCreate.
     */
    private native String cardAddMoneyRequest();

    /**
     * Set once in onCreate and read by every submit.
     */
    public String cardRequestUrl;
    public EditText amountInput, cardHolderInput, cardNumberInput, expiryInput, pinInput;
    public Loading loader;
    public ResponseMsg responseMsg;
    public SharedPreferenceManager prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // false asks for light status-bar icons over the edge-to-edge content.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(R.layout.activity_card_to_add_money);
        // Pads the root by the system bar insets so the edge-to-edge layout is not drawn under the
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The native value splits on ':' into three parts: the first two go through Base.decode
        // and the third is appended. Any other shape leaves cardRequestUrl null.
        String[] parts = cardAddMoneyRequest().split(":");
        if (parts.length == 3) {
            cardRequestUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }

        amountInput = findViewById(R.id.amountEt);
        cardHolderInput = findViewById(R.id.cardHolderEt);
        cardNumberInput = findViewById(R.id.cardNumberEt);
        expiryInput = findViewById(R.id.expiryEt);
        pinInput = findViewById(R.id.pinEt);
        loader = new Loading(this);
        responseMsg = new ResponseMsg(this);
        prefs = new SharedPreferenceManager(this);

        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        findViewById(R.id.submitBtn).setOnClickListener(v -> submit());
    }

    /**
     * Checks run in order and only the first failure is reported.
     */
    public void submit() {
        // Every field is trimmed; amount is sent as typed text and is never parsed as a number.
        String amount = amountInput.getText().toString().trim();
        String holder = cardHolderInput.getText().toString().trim();
        String cardNumber = cardNumberInput.getText().toString().trim();
        String expiry = expiryInput.getText().toString().trim();
        String pin = pinInput.getText().toString().trim();
        if (amount.isEmpty()) {
            amountInput.setError("Required...");
            amountInput.requestFocus();
        } else if (holder.isEmpty()) {
            cardHolderInput.setError("Required...");
            cardHolderInput.requestFocus();
        } else if (cardNumber.length() < 12) {
            cardNumberInput.setError("Enter the card number");
            cardNumberInput.requestFocus();
        } else if (!expiry.matches("\\d{2}/\\d{2}")) {
            expiryInput.setError("MM/YY");
            expiryInput.requestFocus();
        } else if (pin.length() != 6) {
            pinInput.setError("6 digits pin");
            pinInput.requestFocus();
        } else {
            Helper.hideKeyboard(this);
            // Dismissed first thing in the success callback; on failure the loader is passed to
            // ActivityErrorHandler.
            loader.show();
            JSONObject body = new JSONObject();
            try {
                body.put("amount", amount);
                body.put("card_holder", holder);
                body.put("card_number", cardNumber);
                body.put("expiry", expiry);
                body.put("pin", pin);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // The lambda captures amount, so the dialog shows the value as submitted even if the
            // field is edited while the request runs.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, cardRequestUrl, body, response -> {
                loader.dismiss();
                try {
                    // message is read before status, so a reply missing it shows the generic
                    // toast.
                    String message = response.getString("message");
                    if (response.getBoolean("status")) {
                        // Only the PIN is cleared on success; the other fields keep their values.
                        pinInput.setText("");
                        responseMsg.show();
                        responseMsg.setTitleAndMessage(message, amount + "৳");
                        responseMsg.bindDismiss();
                    } else {
                        // A refusal shows the server's message on the PIN field.
                        pinInput.setError(message);
                        pinInput.requestFocus();
                    }
                } catch (JSONException e) {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }, new ActivityErrorHandler(this, loader, responseMsg)) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + prefs.getAuthToken());
                    return headers;
                }
            };
            // 10000 ms initial timeout with Volley's default retry count and backoff multiplier.
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(request);
        }
    }
}
