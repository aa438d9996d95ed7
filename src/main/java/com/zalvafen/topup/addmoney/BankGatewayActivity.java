/*
 * Lets the user prepare an add-money request for one bank gateway, showing its details and
 * converting the entered amount into BDT with an optional promo bonus. onCreate copies the gateway
 * and amount from the intent extras, builds two endpoint URLs from native strings, starts a
 * currency-list request answered through BankGatewayResponseListener, and attaches the listeners.
 * Each edit of the send amount and each spinner pick runs updateAmounts, which calls convertAmount
 * with the rate tables and fills the received and total fields. An image returned to
 * onActivityResult is resized and Base64-encoded off the main thread into documentBase64.
 */
package com.zalvafen.topup.addmoney;

import com.android.volley.DefaultRetryPolicy;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.zalvafen.topup.adapters.CurrencyAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.CurrencyItem;
import com.zalvafen.topup.utils.Base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BankGatewayActivity extends AppCompatActivity {

    public Spinner fromSpinner;
    public EditText sendInput, receivedInput, accountNumberInput, pinInput;
    public TextView acNumberView, methodNameView, countryView, docUploadView, typeView, holderNameView, bonusValueView, totalValueView, promoView;
    public ImageView logoView;

    public AppCompatButton submitButton;

    public int gatewayId;
    public String gatewayName, logoUrl, accountNumber, holderName, country, promoCode, bonusType, addMoneyUrl, currencyUrl;
    public String selectedCurrencyCode, documentBase64, addBalance, selectedCurrency;
    public ResponseMsg responseMsg;
    public SharedPreferenceManager prefManager;
    public Loading loadingDialog;
    /**
     * Used as the preset send amount when a promo code came with the intent.
     */
    public double minAmount;
    /**
     * Means percentage points or a flat amount in the selected currency, depending on bonusType.
     */
    public int bonusValue;


    /**
     * The same list object given to the currency adapter; the spinner's positions index into it.
     */
    public ArrayList<CurrencyItem> currencies;
    public CurrencyAdapter currencyAdapter;
    /**
     * The target of every conversion. updateAmounts resets it to BDT on each call.
     */
    public String baseCurrency = "BDT";
    /**
     * Nested rate table: convertAmount multiplies an amount by exchangeRates.get(from).get(to) to
     * express it in the target currency.
     */
    public final HashMap<String, Map<String, Double>> exchangeRates = new HashMap<>();
    public final HashMap<Integer, Double> cachedRates = new HashMap<>();
    public LinearLayout promoLayout;
    /**
     * These hold the results of the last updateAmounts call; the converted values are in
     * baseCurrency.
     */
    public double bonusAmount = 0.0;
    public double convertedAmount = 0.0;
    public double convertedBonus = 0.0;
    public double totalAmount = 0.0;

    static {
        // Loads the JNI library behind bankAddMoneyRequest() and currency(). Without it those
        // native calls would throw UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // Window insets controller, chosen by API level
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(false);
        setContentView(LayoutIds.activity_bank_gateway);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        Intent intent = getIntent();
        // Missing numeric extras fall back to 0. An absent bonus_value therefore turns the bonus
        // off in updateAmounts.
        gatewayId = intent.getIntExtra("id", 0);
        gatewayName = intent.getStringExtra("name");
        logoUrl = intent.getStringExtra("logo");
        accountNumber = intent.getStringExtra("ac_number");
        holderName = intent.getStringExtra("ac_holder");
        country = intent.getStringExtra("country");
        promoCode = intent.getStringExtra("promo_code");
        bonusType = intent.getStringExtra("bonus_type");
        bonusValue = intent.getIntExtra("bonus_value", 0);
        minAmount = intent.getDoubleExtra("min_amount", 0.0);
        addBalance = intent.getStringExtra("add_balance");
        selectedCurrency = intent.getStringExtra("selected_currency");

        // Each native string must split on ':' into exactly three parts: two decoded by
        // Base.decode plus an appended suffix. Otherwise that URL stays null.
        String[] bankAddMoneyParts = bankAddMoneyRequest().split(":");
        if (bankAddMoneyParts.length == 3) {
            addMoneyUrl = Base.decode(bankAddMoneyParts[0], bankAddMoneyParts[1]) + bankAddMoneyParts[2];
        }

        String[] currencyParts = currency().split(":");
        if (currencyParts.length == 3) {
            currencyUrl = Base.decode(currencyParts[0], currencyParts[1]) + currencyParts[2];
        }

        accountNumberInput = findViewById(ViewIds.accountNumberEt);
        methodNameView = findViewById(ViewIds.methodNameTv);
        pinInput = findViewById(ViewIds.pinEt);
        acNumberView = findViewById(ViewIds.acNumberTv);
        holderNameView = findViewById(ViewIds.holderNameTv);
        countryView = findViewById(ViewIds.countryTv);
        docUploadView = findViewById(ViewIds.docUpload);
        logoView = findViewById(ViewIds.bankLogo);
        submitButton = findViewById(ViewIds.submitBtn);
        promoView = findViewById(ViewIds.promoEt);
        sendInput = findViewById(ViewIds.sendEt);
        receivedInput = findViewById(ViewIds.receivedEt);
        fromSpinner = findViewById(ViewIds.fromSpinner);
        promoLayout = findViewById(ViewIds.promoValueLay);
        bonusValueView = findViewById(ViewIds.bonusValueTv);
        totalValueView = findViewById(ViewIds.totalValueTv);
        typeView = findViewById(ViewIds.typeTv);
        prefManager = new SharedPreferenceManager(BankGatewayActivity.this);
        loadingDialog = new Loading(BankGatewayActivity.this);
        responseMsg = new ResponseMsg(BankGatewayActivity.this);

        methodNameView.setText(gatewayName);
        Glide.with(this).load(logoUrl).into(logoView);
        acNumberView.setText("Account Number: " + accountNumber);
        holderNameView.setText("Holder Name: " + holderName);
        countryView.setText(country);
        // The amount field and the currency picker both start disabled.
        sendInput.setEnabled(false);
        fromSpinner.setEnabled(false);

        // With a promo code, the send amount is preset to minAmount (500 is shown as "500.0") and
        // the promo field is locked. Otherwise the passed add_balance is shown and tapping the
        // promo field goes to the click listener.
        if (promoCode != null && !promoCode.isEmpty()) {
            sendInput.setText(String.valueOf(minAmount));
            promoView.setText(promoCode);
            promoView.setEnabled(false);
            promoLayout.setVisibility(View.VISIBLE);
        } else {
            sendInput.setText(addBalance);
            promoView.setText("");
            promoView.setOnClickListener(new BankGatewayClickListener(this, 1));
            promoLayout.setVisibility(View.GONE);
        }
        // Starts as the currency passed in and is replaced by the spinner's choice once a
        // selection fires.
        selectedCurrencyCode = selectedCurrency;
        currencies = new ArrayList<>();
        currencyAdapter = new CurrencyAdapter(this, 0, currencies);
        fromSpinner.setAdapter(currencyAdapter);

        // The currency list is requested once per onCreate. It uses a 10-second timeout with
        // Volley's default retry count and backoff, and one listener class fills both roles, told
        // apart by 1 and 2.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request currencyRequest = new JsonObjectRequest(Request.Method.GET, currencyUrl, null,
                new BankGatewayResponseListener(this, 1),
                new BankGatewayResponseListener(this, 2));
        currencyRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(currencyRequest);

        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes currencies directly, so the list order must match what the
                // adapter shows.
                selectedCurrencyCode = currencies.get(position).getCurrencyCode();
                sendInput.setHint("How many " + selectedCurrencyCode + " would you like to add?");
                updateAmounts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        sendInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recalculates on every keystroke. Partial input such as "." fails to parse and
                // counts as 0.
                updateAmounts();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        findViewById(ViewIds.backBtn).setOnClickListener(view -> onBackPressed());
        acNumberView.setOnClickListener(new BankGatewayClickListener(this, 3));
        holderNameView.setOnClickListener(new BankGatewayClickListener(this, 4));
        docUploadView.setOnClickListener(new BankGatewayClickListener(this, 5));
        submitButton.setOnClickListener(new BankGatewayClickListener(this, 0));
        // Computes the first received and total values. The preset send text was set before the
        // watcher was attached, so it did not trigger one.
        updateAmounts();
    }

    /**
     * Native-lib string for the add-money endpoint, split in onCreate.
     */
    private native String bankAddMoneyRequest();

    /**
     * Tries up to three lookups in order: a direct from→to rate, the inverse of a to→from rate,
     * then a cross rate through the USD table. Zero amounts, null codes, equal codes and an empty
     * currency list return the amount unchanged; a missing pair or any exception gives 0.0.
     * Example with only USD rates BDT=110 and EUR=0.9: 9 EUR → 9×(110/0.9) = 1100 BDT.
     */
    public double convertAmount(double amount, String fromCurrency, String toCurrency) {
        // While currencies is empty the amount passes through unconverted, so the received field
        // shows the raw send value.
        if (amount == 0.0 || fromCurrency == null || toCurrency == null || currencies.isEmpty() || fromCurrency.equals(toCurrency)) {
            return amount;
        }

        try {
            if (exchangeRates.containsKey(fromCurrency) && exchangeRates.get(fromCurrency).containsKey(toCurrency)) {
                return amount * exchangeRates.get(fromCurrency).get(toCurrency);
            } else if (exchangeRates.containsKey(toCurrency) && exchangeRates.get(toCurrency).containsKey(fromCurrency)) {
                // Inverse rate example: with no BDT table but USD→BDT = 110, 1100 BDT gives
                // 1/110×1100 = 10 USD. A zero rate yields 0.0 rather than a division by zero.
                double rate = exchangeRates.get(toCurrency).get(fromCurrency);
                return rate != 0 ? 1.0 / rate * amount : 0.0;
            } else if (exchangeRates.containsKey("USD")) {
                Map<String, Double> usdRates = exchangeRates.get("USD");
                if (usdRates.containsKey(fromCurrency) && usdRates.containsKey(toCurrency)) {
                    double rateFrom = usdRates.get(fromCurrency);
                    double rateTo = usdRates.get(toCurrency);
                    return rateFrom != 0 ? amount * (rateTo / rateFrom) : 0.0;
                }
            }
            return 0.0;
        } catch (Exception e) {
            Log.e("CONVERT_ERROR", "Conversion failed: " + e.getMessage());
            return 0.0;
        }
    }

    /**
     * Uses the provider's display name for content URIs and otherwise the last path segment, e.g.
     * /storage/docs/slip.jpg → slip.jpg.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (Objects.equals(uri.getScheme(), "content")) {
            // try-with-resources closes the cursor. A null cursor or an empty result falls through
            // to the path-based name.
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result != null ? result : "Unknown";
    }

    /**
     * Recomputes everything from the current send text, promo text, bonus settings and selected
     * currency, starting from zero so no earlier result carries over. Example: percentage bonus of
     * 5 on 200 USD with USD→BDT 110 gives a bonus of 10, 22000 converted, 1100 converted bonus and
     * a total of 23100.
     */
    public void updateAmounts() {
        bonusAmount = 0.0;
        convertedAmount = 0.0;
        convertedBonus = 0.0;
        totalAmount = 0.0;
        baseCurrency = "BDT";

        double fromAmount = 0.0;
        try {
            String sendStr = sendInput.getText().toString().trim();
            if (!sendStr.isEmpty()) {
                fromAmount = Double.parseDouble(sendStr);
            }
        } catch (NumberFormatException e) {
            fromAmount = 0.0;
        }

        String promoCodeStr = promoView.getText().toString().trim();
        // The bonus applies only with promo text, a bonus type, a positive bonus value and a
        // positive amount; otherwise bonusAmount stays 0.
        if (!promoCodeStr.isEmpty() && bonusType != null && !bonusType.isEmpty() && bonusValue > 0 && fromAmount > 0) {
            double bonus = bonusValue;
            if ("percentage".equalsIgnoreCase(bonusType)) {
                bonusAmount = bonus / 100.0 * fromAmount;
                typeView.setText("%");
                bonusValueView.setText(String.format("%.2f", bonus));
            } else if ("fixed".equalsIgnoreCase(bonusType)) {
                // A fixed bonus is a flat amount in the selected currency, independent of the send
                // amount, and is converted along with it below.
                bonusAmount = bonus;
                typeView.setText(selectedCurrencyCode == null ? "Bonus" : selectedCurrencyCode);
                bonusValueView.setText(String.format("%.2f", bonusAmount));
            }
            // A bonus type other than percentage or fixed leaves bonusAmount at 0 and the labels
            // as they were.
            if (Double.isNaN(bonusAmount) || bonusAmount < 0) {
                bonusAmount = 0.0;
            }
        }

        // Both amounts convert from the selected currency. A 0.0 from a missing rate clears the
        // received field below.
        convertedAmount = convertAmount(fromAmount, selectedCurrencyCode, baseCurrency);
        convertedBonus = convertAmount(bonusAmount, selectedCurrencyCode, baseCurrency);
        totalAmount = convertedAmount + convertedBonus;

        // A zero or unparseable amount blanks the received field, hides the promo row and returns
        // early, leaving totalValueView unchanged.
        if (fromAmount == 0.0) {
            receivedInput.setText("");
            promoLayout.setVisibility(View.GONE);
            return;
        } else if (convertedAmount > 0) {
            receivedInput.setText(String.format("%.2f", convertedAmount));
        } else {
            receivedInput.setText("");
        }

        // The promo row shows only when the bonus survives conversion; a missing rate makes
        // convertedBonus 0 and hides the row.
        if (!(bonusAmount > 0 && convertedBonus > 0)) {
            promoLayout.setVisibility(View.GONE);
        } else {
            totalValueView.setText(String.format("%.2f", totalAmount));
            promoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales the bitmap so its longer side becomes 1024 px, keeping the aspect ratio, then encodes
     * it as JPEG at quality 80 and as Base64. Smaller images are scaled up too: 500×250 uses
     * min(2.048, 4.096) = 2.048 to give 1024×512, while 4000×3000 uses 0.256 to give 1024×768.
     */
    @SuppressLint("StaticFieldLeak")
    public class ImageProcessingTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        public String doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            int maxWidth = 1024;
            int maxHeight = 1024;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            float scaleWidth = maxWidth / (float) width;
            float scaleHeight = maxHeight / (float) height;
            float scaleFactor = Math.min(scaleWidth, scaleHeight);

            int newWidth = Math.round(width * scaleFactor);
            int newHeight = Math.round(height * scaleFactor);

            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] imageBytes = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into the encoded string.
            return Base64.encodeToString(imageBytes, Base64.DEFAULT);
        }

        @Override
        public void onPostExecute(String base64String) {
            documentBase64 = base64String;
        }
    }

    /**
     * Accepts only RESULT_OK (-1) with data. A bitmap in the "data" extra is used as is; for
     * request code 102 it is replaced by the full image loaded from the returned URI, whose file
     * name is shown in the upload field. Whatever bitmap remains is then processed in the
     * background.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && data != null) {
            Bundle extras = data.getExtras();
            Bitmap bitmap;
            if (extras != null) {
                bitmap = (Bitmap) extras.get("data");
            } else {
                bitmap = null;
            }
            // Picked image from the gallery
            if (requestCode == 102) {
                Uri selectedImage = data.getData();
                try {
                    if (selectedImage != null) {
                        if (Build.VERSION.SDK_INT >= 28) {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        } else {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        }
                        String fileName = getFileName(selectedImage);
                        docUploadView.setText(fileName);
                    } else {
                        Log.e("@@@", "selectedImage URI is null");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null) {
                new ImageProcessingTask().execute(bitmap);
            } else {
                Log.e("@@@", "Bitmap is null");
            }
        } else {
            Log.e("@@@", "Result not OK or data is null");
        }
    }

    /**
     * Native-lib string for the currency endpoint, split in onCreate.
     */
    private native String currency();
}
