/*
 * Lets the user add money through a chosen method: the screen shows the method's logo and number
 * from the launching Intent, takes an amount, and converts that amount into BDT as it is typed.
 * onCreate builds the bank-request and currency URLs from native strings, fetches the currency
 * list with AddmoneyResponseListener, and hooks the amount field and currency spinner to
 * updateConvertedAmount. The conversion reads the rates map and selectedCurrency; nothing in this
 * file writes to rates. The back, copy and submit buttons each get an AddmoneyClickListener with
 * its own code.
 */
package com.zalvafen.topup.addmoney;

import com.android.volley.DefaultRetryPolicy;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import com.zalvafen.topup.adapters.CurrencyAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.CurrencyItem;
import com.zalvafen.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddmoneyActivity extends AppCompatActivity {
    static {
        System.loadLibrary("native-lib");
    }

    private native String mBankAddMoneyRequest();
    private native String currency();

    /**
     * Both are built in onCreate from native strings; each stays null unless its string splits
     * into exactly three colon-separated parts.
     */
    public String bankRequestUrl, currencyUrl;

    public int id;
    public String number, logoUrl, addBalance, selectedCurrencyCode;
    public String selectedCurrency;
    public SharedPreferenceManager prefs;
    public ResponseMsg responseMsg;
    public Loading loader;
    public ImageView logoView;
    public TextView methodNumberText;
    public EditText amountEdit, senderNumberEdit, trxIdEdit, pinEdit;
    public EditText sendEdit, receivedEdit;

    public Button submitButton;
    public TextView copyButton;

    /**
     * Target currency for every conversion; updateConvertedAmount resets it to BDT on each call.
     */
    public String baseCurrency = "BDT";

    public ArrayList<CurrencyItem> currencies;
    public Spinner fromSpinner;
    public CurrencyAdapter currencyAdapter;
    /**
     * Keyed by source currency, and each value maps target currencies to units of the target per
     * unit of the source; the USD entry also drives the cross-rate fallback.
     */
    public  final HashMap rates = new HashMap<String, Map<String, Double>>();
    public  final HashMap usdRates = new HashMap<String, Double>() ;

    // Converts the entered amount into BDT using a direct, reverse or USD cross rate
    public static void updateConvertedAmount(AddmoneyActivity activity) {
        activity.baseCurrency = "BDT";
        // An empty amount or an empty currency list clears the result; so does text that is not a
        // number, such as "1,5".
        if (activity.sendEdit.getText().toString().isEmpty() || activity.currencies.isEmpty()) {
            activity.receivedEdit.setText("");
            return;
        }
        double inputAmount;
        try {
            inputAmount = Double.parseDouble(activity.sendEdit.getText().toString());
        } catch (NumberFormatException e) {
            activity.receivedEdit.setText("");
            return;
        }
        String fromCurrency = activity.selectedCurrency;
        String toCurrency = activity.baseCurrency;
        // The same currency needs no rate, so an input of 12 becomes 12.00.
        if (fromCurrency.equals(toCurrency)) {
            activity.receivedEdit.setText(String.format("%.2f", inputAmount));
        } else if (activity.rates.containsKey(fromCurrency) && ((Map<?, ?>) activity.rates.get(fromCurrency)).containsKey(toCurrency)) {
            double exchangeRate = ((Map<String, Double>) activity.rates.get(fromCurrency)).get(toCurrency);
            double convertedAmount = inputAmount * exchangeRate;
            activity.receivedEdit.setText(String.format("%.2f", convertedAmount));
        } else if (activity.rates.containsKey(toCurrency) && ((Map<?, ?>) activity.rates.get(toCurrency)).containsKey(fromCurrency)) {
            double reverseRate = ((Map<String, Double>) activity.rates.get(toCurrency)).get(fromCurrency);
            double convertedAmount = inputAmount * (1 / reverseRate);
            activity.receivedEdit.setText(String.format("%.2f", convertedAmount));
        } else if (activity.rates.containsKey("USD")) {
            Map<String, Double> usdRates = (Map<String, Double>) activity.rates.get("USD");
            if (usdRates.containsKey(fromCurrency) && usdRates.containsKey(toCurrency)) {
                double fromToUsdRate = usdRates.get(fromCurrency);
                double usdToToRate = usdRates.get(toCurrency);
                double convertedAmount = (usdToToRate / fromToUsdRate) * inputAmount;
                activity.receivedEdit.setText(String.format("%.2f", convertedAmount));
            } else {
                activity.receivedEdit.setText("");
            }
        } else {
            activity.receivedEdit.setText("");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        Window window_get_this = getWindow();
        // Passing false asks for light status-bar icons, which suit a dark bar background.
        WindowCompat.getInsetsController(window_get_this, window_get_this.getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(LayoutIds.activity_addmoney);

        // Edge-to-edge drawing puts content under the system bars, so the root view is padded by
        // their insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        String name;

        // id falls back to 0 when the extra is absent.
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        logoUrl = getIntent().getStringExtra("logo");
        number = getIntent().getStringExtra("number");
        addBalance = getIntent().getStringExtra("add_balance");
        selectedCurrencyCode = getIntent().getStringExtra("selected_currency");

        String bankRequestUrls = mBankAddMoneyRequest();
        String[] bankRequestUrl_ = bankRequestUrls.split(":");
        if (bankRequestUrl_.length == 3) {
            bankRequestUrl = Base.decode(bankRequestUrl_[0], bankRequestUrl_[1]) + bankRequestUrl_[2];
        }

        String currencyUrls = currency();
        String[] currencyUrl_ = currencyUrls.split(":");
        if (currencyUrl_.length == 3) {
            currencyUrl = Base.decode(currencyUrl_[0], currencyUrl_[1]) + currencyUrl_[2];
        }

        logoView = findViewById(ViewIds.mBankLogo);
        methodNumberText = findViewById(ViewIds.methodNumberTv);
        copyButton = findViewById(ViewIds.copyBtn);
        amountEdit = findViewById(ViewIds.amountEt);
        senderNumberEdit = findViewById(ViewIds.senderNumberEt);
        trxIdEdit = findViewById(ViewIds.trxIdEt);
        pinEdit = findViewById(ViewIds.pinEt);
        submitButton = findViewById(ViewIds.submitBtn);
        sendEdit = findViewById(ViewIds.sendEt);
        receivedEdit = findViewById(ViewIds.receivedEt);
        fromSpinner = findViewById(ViewIds.fromSpinner);

        loader = new Loading(this);
        prefs = new SharedPreferenceManager(this);
        responseMsg = new ResponseMsg(this);

        // Glide loads the logo URL from the Intent into logoView asynchronously.
        Glide.with(this).load(logoUrl).into(logoView);
        methodNumberText.setText(number);

        // Disabled, so the user cannot open the spinner to change currency.
        fromSpinner.setEnabled(false);


        // A preset amount also presets selectedCurrency. The text watcher is not registered yet,
        // so setting the text here runs no conversion.
        if (!addBalance.isEmpty()) {
            sendEdit.setText(addBalance);
            selectedCurrency = selectedCurrencyCode;
        }

        currencies = new ArrayList<>();
        // currencies starts empty, and while it is empty updateConvertedAmount clears the result.
        currencyAdapter = new CurrencyAdapter(this, 0, currencies);
        fromSpinner.setAdapter(currencyAdapter);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request addMonerequest = new JsonObjectRequest(
                0, currencyUrl,
                null,
                new AddmoneyResponseListener(this),
                error -> Toast.makeText(this, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show()
        );
        // Sets a 10-second timeout per attempt, with Volley's default retry count and backoff.
        addMonerequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(addMonerequest);

        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection sets the source currency, updates the hint and recomputes the BDT
                // figure at once.
                selectedCurrency = currencies.get(position).code;
                sendEdit.setHint("How many " + selectedCurrency + " would you like to add?");
                updateConvertedAmount(AddmoneyActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sendEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes on every text change, so receivedEdit follows sendEdit live.
                updateConvertedAmount(AddmoneyActivity.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Each button gets its own AddmoneyClickListener, told apart by code: 1 for back, 2 for
        // copy and 0 for submit.
        findViewById(ViewIds.backBtn).setOnClickListener(new AddmoneyClickListener(this, 1));
        copyButton.setOnClickListener(new AddmoneyClickListener(this, 2));
        submitButton.setOnClickListener(new AddmoneyClickListener(this, 0));
    }
}
