package com.zalvafen.topup.screens;

import android.os.Bundle;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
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
import com.zalvafen.topup.utils.Base;

import headers.HeaderUtils;
import input.InputUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a transfer carrying NID details and a six-character PIN from a single form.
 */
public class PinTransferActivity extends AppCompatActivity {
    public String transferUrl;
    public EditText nidInput, nameInput, mobileInput, amountInput, pinInput;
    public AppCompatButton submitButton;

    public Loading loading;
    public SharedPreferenceManager preferences;
    public ResponseMsg responseMsg;
    // Made on the first submit and reused by the later ones.
    public RequestQueue requestQueue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pin_transfer);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The native string holds three colon-separated parts of the endpoint URL.
        String[] split = moneyTransfer().split(":");
        // If the native string does not split into exactly three parts, transferUrl stays null.
        if (split.length == 3) transferUrl = Base.decode(split[0], split[1]) + split[2];

        nidInput = findViewById(R.id.nidEt);
        nameInput = findViewById(R.id.nameEt);
        mobileInput = findViewById(R.id.mobileEt);
        amountInput = findViewById(R.id.amountEt);
        pinInput = findViewById(R.id.pinEt);
        submitButton = findViewById(R.id.submitBtn);

        loading = new Loading(this);
        preferences = new SharedPreferenceManager(this);
        responseMsg = new ResponseMsg(this);

        findViewById(R.id.backBtn).setOnClickListener(v -> {
            finish();
        });

        // Checks run in order: NID, name, mobile, amount, PIN. Only the first failing field gets
        // an error. An empty PIN fails the length check.
        submitButton.setOnClickListener(v -> {
            String nid = InputUtils.getText(nidInput);
            String name = InputUtils.getText(nameInput);
            String mobile = InputUtils.getText(mobileInput);
            String amount = InputUtils.getText(amountInput);
            String pin = InputUtils.getText(pinInput);
            if (nid.isEmpty()) {
                nidInput.setError("Your NID card number");
                nidInput.requestFocus();
            } else if (name.isEmpty()) {
                nameInput.setError("Your NID card name");
                nameInput.requestFocus();
            } else if (mobile.isEmpty()) {
                mobileInput.setError("Mobile number");
                mobileInput.requestFocus();
            } else if (amount.isEmpty()) {
                amountInput.setError("Amount");
                amountInput.requestFocus();
            } else if (pin.length() != 6) {
                pinInput.setError("6 digits pin");
                pinInput.requestFocus();
            } else {
                Helper.hideKeyboard(this);
                loading.show();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("nid_number", nid);
                    jsonObject.put("nid_name", name);
                    jsonObject.put("mobile_number", mobile);
                    // amount is sent as a JSON string here, while PayBill sends it as a number.
                    jsonObject.put("amount", amount);
                    jsonObject.put("pin", pin);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // A true status shows the server's message with the amount, otherwise the message
                // goes on the PIN field; HTTP errors go to ActivityErrorHandler.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, transferUrl, jsonObject, response -> {
                    loading.dismiss();
                    if (response.optBoolean("status")) {
                        pinInput.setText("");
                        responseMsg.show();
                        responseMsg.setTitleAndMessage(response.optString("message"), amount + "৳");
                        responseMsg.bindDismiss();
                    } else {
                        pinInput.setError(response.optString("message"));
                        pinInput.requestFocus();
                    }
                }, new ActivityErrorHandler(this, loading, responseMsg)) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        StringBuilder builder = new StringBuilder("Bearer ");
                        HeaderUtils.putBearer(preferences, builder, headers, "Authorization");
                        return headers;
                    }
                };
                // The first submit creates and starts the RequestQueue; later ones reuse it.
                if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
                // These are the same retry settings as PayBill: 10000 ms, then 20000 ms on the
                // single retry.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(jsonObjectRequest);
            }
        });

    }

    public static final int INITIAL_STATE;
    /**
     * The static block loads native-lib at class initialization, before onCreate calls
     * moneyTransfer().
     */
    private native String moneyTransfer();
    static { INITIAL_STATE = 0; System.loadLibrary("native-lib"); }
}
