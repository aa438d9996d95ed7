/*
 * Lets the user pick one of four preset loan amounts and apply for it. Each amount box gets an
 * ActionClickListener that shares two one-element arrays with this activity, and apply() reads the
 * choice back through selectedAmount[0]. apply() refuses to send until an amount is set. It then
 * POSTs the amount with the stored bearer token. A true status shows ResponseMsg, a false status
 * shows a toast, and network failures go to ActivityErrorHandler with the same loading dialog.
 */
package com.zalvafen.topup.screens;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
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
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.utils.Base;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

/**
 * Loan application: the user picks one of the amount boxes (ActionClickListener mode 2) and
 * applies; "My loans" opens the loan records.
 */
public class LoanActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;

    static {
        // The native method below binds to this library when the class loads.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns a colon-separated string from native-lib; onCreate uses it only when it splits into
     * exactly three parts.
     */
    private native String loanRequest();

    /**
     * Single-slot arrays shared by the four box listeners: the selected box and its amount.
     */
    public final RelativeLayout[] selectedBox = new RelativeLayout[1];
    /**
     * Stays null until a box listener fills it, and apply() treats null as no selection. The
     * arrays are final so the listeners and this activity keep pointing at the same slot.
     */
    public final String[] selectedAmount = new String[1];
    public TextView amountText;
    public String loanUrl;
    public Loading loading;
    public ResponseMsg responseMsg;
    public SharedPreferenceManager prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(R.layout.activity_loan);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The native value splits on ':' into three parts: the first two go through Base.decode
        // and the third is appended. Any other shape leaves loanUrl null.
        String[] parts = loanRequest().split(":");
        if (parts.length == 3) {
            loanUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }

        // amountText is handed to every box listener along with the shared arrays.
        amountText = findViewById(R.id.loanAmountTv);
        loading = new Loading(this);
        responseMsg = new ResponseMsg(this);
        prefs = new SharedPreferenceManager(this);

        // Each box keeps its amount label as child 0.
        for (int id : new int[]{R.id.loanAmount1Lay, R.id.loanAmount2Lay, R.id.loanAmount3Lay, R.id.loanAmount4Lay}) {
            RelativeLayout box = findViewById(id);
            // Each listener receives the shared arrays, its own box, that box's first child and
            // the amount text view, with mode 2 as the last argument.
            box.setOnClickListener(new ActionClickListener(this, selectedBox, box, box.getChildAt(0), selectedAmount, amountText, 2));
        }

        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        // Opens the loan history; this screen keeps no state for it.
        findViewById(R.id.loanRecordsBtn).setOnClickListener(v -> startActivity(new Intent(this, LoanRecordsActivity.class)));
        findViewById(R.id.applyLoanBtn).setOnClickListener(v -> apply());
    }

    /**
     * Sends the chosen amount as a loan request; the server's message is shown either way.
     */
    public void apply() {
        // Holds whatever the most recently tapped box listener stored.
        String amount = selectedAmount[0];
        if (amount == null) {
            Toast.makeText(this, "Select loan amount", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog opens only after validation, so a tap with no amount selected shows just the
        // toast.
        loading.show();
        JSONObject body = new JSONObject();
        try {
            body.put("amount", amount);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The body carries only the amount string; the user is identified by the Authorization
        // header below.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, loanUrl, body, response -> {
            // The dialog is dismissed before branching, so it closes on success, on a false status
            // and on a parse failure alike.
            loading.dismiss();
            try {
                String message = response.getString("message");
                if (response.getBoolean("status")) {
                    responseMsg.show();
                    // The server message becomes the title and the amount gets the currency sign;
                    // for example, an amount of "500" shows as "500৳".
                    responseMsg.setTitleAndMessage(message, amount + "৳");
                    responseMsg.bindDismiss();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Reached when message or status is missing or has the wrong type.
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }, new ActivityErrorHandler(this, loading, responseMsg)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read at send time, so a token refreshed after the screen opened is
                // still used.
                headers.put("Authorization", "Bearer " + prefs.getAuthToken());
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
