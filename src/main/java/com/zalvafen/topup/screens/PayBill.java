package com.zalvafen.topup.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.R;
import com.zalvafen.topup.adapters.PayBillAdapter;
import com.zalvafen.topup.extras.Helper;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.fragments.NCCFragment;
import com.zalvafen.topup.model.PayBillModel;
import com.zalvafen.topup.utils.Base;

import headers.HeaderUtils;
import base.BaseActivity;
import input.InputUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists bill providers in a horizontal list and posts a bill payment after a six-character PIN is
 * entered in a dialog. The provider list is requested again on every onResume.
 */
public class PayBill extends BaseActivity {
    public String billingUrl;
    public String billPayUrl;
    public String selectedBillerId;
    public EditText userIdInput, amountInput;
    public AppCompatButton confirmButton;
    public TextView balanceText;
    public RecyclerView itemRecycler;
    public PayBillAdapter adapter;
    public ArrayList billProviders;
    public AppCompatButton amountOneButton, amountTwoButton, amountThreeButton, amountFourButton;
    public LinearLayout providerContainer;

    public Loading loading;
    public ResponseMsg responseMsg;
    public SharedPreferenceManager preferences;
    // Made on the first resume and reused by the later ones.
    public RequestQueue requestQueue;

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(R.layout.activity_pay_bill);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The native strings hold three colon-separated parts of each endpoint URL.
        String[] split = billing().split(":");
        // If the native string does not split into exactly three parts, billingUrl stays null.
        if (split.length == 3) {
            // The first two parts go to Base.decode and the third is appended unchanged. For
            // example, parts "a", "b", "c" give Base.decode("a", "b") + "c".
            billingUrl = Base.decode(split[0], split[1]) + split[2];
        }
        String[] split1 = billPay().split(":");
        if (split1.length == 3) {
            billPayUrl = Base.decode(split1[0], split1[1]) + split1[2];
        }

        userIdInput = findViewById(R.id.userIdEt);
        amountInput = findViewById(R.id.amountEt);
        confirmButton = findViewById(R.id.confirmationBtn);
        balanceText = findViewById(R.id.balanceTv);
        itemRecycler = findViewById(R.id.itemRecycler);
        amountOneButton = findViewById(R.id.amountOneBtn);
        amountTwoButton = findViewById(R.id.amountTwoBtn);
        amountFourButton = findViewById(R.id.amountFourBtn);
        amountThreeButton = findViewById(R.id.amountThreeBtn);
        confirmButton = findViewById(R.id.confirmationBtn);

        preferences = new SharedPreferenceManager(this);
        loading = new Loading(this);
        responseMsg = new ResponseMsg(this);

        // The balance is read once from NCCFragment's static field and is not refreshed on resume.
        balanceText.setText("Usable Balance: " + NCCFragment.balance + "৳");

        // onResume appends to this same list and then calls notifyDataSetChanged, so the adapter
        // is expected to read this instance.
        billProviders = new ArrayList();
        adapter = new PayBillAdapter(this, billProviders, new PayBillErrorListener(this, 1));
        // LinearSnapHelper makes a fling settle with one provider centred.
        itemRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(itemRecycler);
        itemRecycler.setAdapter(adapter);

        // The tapped button is always passed first so it gets the selected background and the
        // other three get the default. Tapping a preset replaces any typed amount.
        amountOneButton.setOnClickListener(v -> {
            selectAmount(amountOneButton, amountTwoButton, amountFourButton, amountThreeButton, "100");
        });
        amountTwoButton.setOnClickListener(v -> {
            selectAmount(amountTwoButton, amountOneButton, amountFourButton, amountThreeButton, "1000");
        });
        amountThreeButton.setOnClickListener(v -> {
            selectAmount(amountThreeButton, amountOneButton, amountFourButton, amountTwoButton, "5000");
        });
        amountFourButton.setOnClickListener(v -> {
            selectAmount(amountFourButton, amountOneButton, amountTwoButton, amountThreeButton, "10000");
        });

        findViewById(R.id.backBtn).setOnClickListener(v -> {
            finish();
        });

        // Checks run in order: provider, user id, amount. Only the first failing one is reported.
        confirmButton.setOnClickListener(v -> {
            String userId = InputUtils.getText(userIdInput);
            String amount = InputUtils.getText(amountInput);
            if (providerContainer == null) {
                Toast.makeText(this, "Select bill provider", Toast.LENGTH_SHORT).show();
            } else if (userId.isEmpty()) {
                userIdInput.setError("Required...");
                userIdInput.requestFocus();
            } else if (amount.isEmpty()) {
                amountInput.setError("Required...");
                amountInput.requestFocus();
            } else {
                Helper.hideKeyboard(this);
                // Captured when the sheet opens, so the biller sent is the one selected at confirm
                // time.
                String billingName = ((PayBillModel) billProviders.get(adapter.selectedPosition)).name;
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.bottom_pin_sheet);

                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                EditText pin = dialog.findViewById(R.id.pinEt);
                Button btnSubmit = dialog.findViewById(R.id.submitBtn);

                btnSubmit.setOnClickListener(new ActionClickListener(this, pin, userId, amount, billingName, dialog, 0));
                dialog.show();
            }
        });

    }

    @Override
    public final void onResume() {
        super.onResume();
        loading.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, billingUrl, null, response -> {
            try {
                // A missing "status" throws JSONException, which is rethrown unchecked from the
                // response callback.
                boolean status = response.getBoolean("status");
                if (status) {
                    // data may be an array of providers or an object whose values are providers.
                    // Keys are ignored. Any other type adds nothing, but the adapter is still
                    // notified.
                    Object dataObj = response.get("data");
                    billProviders.clear();
                    if (dataObj instanceof JSONArray) {
                        JSONArray data = (JSONArray) dataObj;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            PayBillModel bills = new PayBillModel();
                            bills.setId(jsonObject.getInt("id"));
                            bills.setLogo(jsonObject.getString("logo"));
                            bills.setName(jsonObject.getString("name"));
                            billProviders.add(bills);
                        }
                    } else if (dataObj instanceof JSONObject) {
                        JSONObject dataObject = (JSONObject) dataObj;
                        Iterator<String> keys = dataObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject jsonObject = dataObject.getJSONObject(key);
                            PayBillModel bills = new PayBillModel();
                            bills.setId(jsonObject.getInt("id"));
                            bills.setLogo(jsonObject.getString("logo"));
                            bills.setName(jsonObject.getString("name"));
                            billProviders.add(bills);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // The no-argument Handler posts to this thread's looper, which is the main thread
                // here. Loading is dismissed 100 ms later whether status was true or false.
                new Handler().postDelayed(() -> loading.dismiss(), 100);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }, error -> {
            // On error the provider list is left as it was.
            loading.dismiss();
            new PayBillErrorListener(this, 1).onErrorResponse(error);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                StringBuilder builder = new StringBuilder("Bearer ");
                HeaderUtils.putBearer(preferences, builder, headers, "Authorization");
                return headers;
            }
        };
        jsonObjectRequest.setShouldCache(false);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
        requestQueue.getCache().initialize();
    }

    /**
     * The first button is shown as selected and the rest are reset. cash is written as text, so
     * the confirm handler's parseInt applies to it.
     */
    public final void selectAmount(AppCompatButton amountOne, AppCompatButton two,
            AppCompatButton three, AppCompatButton four, String cash) {
        amountOne.setBackgroundResource(R.drawable.button_graphics_two);
        two.setBackgroundResource(R.drawable.button_graphics_one);
        three.setBackgroundResource(R.drawable.button_graphics_one);
        four.setBackgroundResource(R.drawable.button_graphics_one);
        amountInput.setText(cash);
    }

    public static final int INITIAL_STATE;
    /**
     * The static block loads native-lib when the class initializes, so billing() and billPay()
     * resolve before onCreate calls them.
     */
    private native String billing();
    private native String billPay();
    static { INITIAL_STATE = 0; System.loadLibrary("native-lib"); }

    /**
     * The bill payment POST, sent with the bearer token stored on the bill screen.
     */
    static class BillPayRequest extends JsonObjectRequest {
        public final PayBill bill;

        public BillPayRequest(PayBill bill, String url, JSONObject body, Response.Listener listener, PayBillErrorListener errorListener) {
            super(Request.Method.POST, url, body, listener, errorListener);
            this.bill = bill;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + bill.preferences.getAuthToken());
            return headers;
        }
    }
}
