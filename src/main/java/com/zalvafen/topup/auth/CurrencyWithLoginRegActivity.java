/*
 * Opens the app: when a phone session is stored it forwards to PIN unlock and stops, otherwise it
 * shows a converter between any two currencies of the server's rate table, with login and
 * registration buttons. Both spinners share one adapter over currencyItems, and convert runs on
 * every spinner change and every amount edit, reading the rates map filled by
 * CurrencyResponseListener. Until that reply arrives the list is empty and convert clears the
 * result.
 */
package com.zalvafen.topup.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.R;
import com.zalvafen.topup.adapters.CurrencyAdapter;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.CurrencyItem;
import com.zalvafen.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Start screen: a currency converter fed by the server's rate table, a WhatsApp contact, and the
 * buttons to login and registration. A stored phone session skips it and goes to PIN unlock.
 */
public class CurrencyWithLoginRegActivity extends AppCompatActivity {
    /** Keyed by base currency code, each value mapping a target code to its rate. */
    public final Map<String, HashMap<String, Double>> rates = new HashMap<>();
    public final Map<String, CurrencyItem> currencyMap = new HashMap<>();
    public final List<CurrencyItem> currencyItems = new ArrayList<>();
    public CurrencyAdapter currencyAdapter;
    public Spinner fromSpinner, toSpinner;
    public EditText amountField;
    public TextView resultView;
    public String currencyUrl;

    static {
        System.loadLibrary("native-lib");
    }

    private native String currencyRates();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A session saved by login or registration goes straight to the PIN unlock screen.
        SharedPreferenceManager prefs = new SharedPreferenceManager(this);
        // Both the is_phone flag and a non-empty token are required; if either is missing the
        // start screen is shown.
        if (prefs.preferences.getBoolean("is_phone", false) && !prefs.getAuthToken().isEmpty()) {
            startActivity(new Intent(this, PInActivity.class).putExtra("unlock", true));
            // finish and return come before setContentView, so none of the converter is built when
            // the screen is skipped.
            finish();
            return;
        }

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_currency_with_login_reg);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Any split other than three parts leaves currencyUrl null.
        String[] parts = currencyRates().split(":");
        if (parts.length == 3) {
            currencyUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }

        fromSpinner = findViewById(R.id.fromSpinner);
        toSpinner = findViewById(R.id.toSpinner);
        amountField = findViewById(R.id.amountEt);
        resultView = findViewById(R.id.resultTv);

        // Both spinners show the same list, so a position indexes currencyItems in either.
        currencyAdapter = new CurrencyAdapter(this, 0, currencyItems);
        fromSpinner.setAdapter(currencyAdapter);
        toSpinner.setAdapter(currencyAdapter);

        // One listener serves both spinners, since a change to either needs the same
        // recomputation.
        AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                convert();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        fromSpinner.setOnItemSelectedListener(selectionListener);
        toSpinner.setOnItemSelectedListener(selectionListener);
        amountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so partial input is parsed as it stands: "1." reads as 1.0
                // and "-" clears the result.
                convert();
            }
        });

        // Mode 0 is attached to the login button and mode 1 to the register button.
        findViewById(R.id.loginBtn).setOnClickListener(new AuthNavClickListener(this, 0));
        findViewById(R.id.registerBtn).setOnClickListener(new AuthNavClickListener(this, 1));

        // The reply fills the rate table and the spinners and wires the WhatsApp contact.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, currencyUrl, null,
                new CurrencyResponseListener(this, 0),
                error -> {
                    Log.e("@@@", "Currency error: " + error);
                    Toast.makeText(this, "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                });
        request.setShouldCache(false);
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Shows the typed amount in the target currency. The base table is read first and the reverse
     * rate second; with neither, or no amount, the result is cleared.
     */
    public final void convert() {
        String amountText = amountField.getText().toString().trim();
        int fromIndex = fromSpinner.getSelectedItemPosition();
        int toIndex = toSpinner.getSelectedItemPosition();
        // A spinner reports -1 (INVALID_POSITION) when nothing is selected, e.g. before the list
        // has loaded, so both positions are checked against currencyItems.
        if (amountText.isEmpty() || fromIndex < 0 || toIndex < 0
                || fromIndex >= currencyItems.size() || toIndex >= currencyItems.size()) {
            resultView.setText("");
            return;
        }
        double amount;
        try {
            // Text that is not a number, e.g. ".", clears the result instead of throwing.
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            resultView.setText("");
            return;
        }
        String from = currencyItems.get(fromIndex).code;
        String to = currencyItems.get(toIndex).code;
        Double rate = null;
        // The same currency needs no table entry.
        if (from.equals(to)) {
            rate = 1.0;
        } else if (rates.containsKey(from) && rates.get(from).containsKey(to)) {
            rate = rates.get(from).get(to);
        } else if (rates.containsKey(to) && rates.get(to).containsKey(from) && rates.get(to).get(from) != 0) {
            rate = 1 / rates.get(to).get(from);
        }
        // Neither direction holds the pair, e.g. with only USD as a base, EUR to BDT has no entry.
        if (rate == null) {
            resultView.setText("");
            return;
        }
        // Locale.US keeps a dot as the decimal separator on every device, e.g. "220.00 BDT".
        resultView.setText(String.format(Locale.US, "%.2f %s", amount * rate, to));
    }
}
