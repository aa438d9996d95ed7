/*
 * Builds the add-balance screen: it loads the layout, pads it for the system bars, and builds the
 * gateway endpoint from a string returned by the native library. It reads the chosen balance and
 * currency from the launching intent and sets up the loading dialog, preferences and
 * response-message helpers. Each payment option gets an AddBalanceClickListener with its own mode
 * number, and that listener takes over from there. GatewayListRequest and GatewayListListener read
 * this activity's preferences, gateways and gatewayAdapter fields.
 */
package com.zalvafen.topup.screens;

import android.os.Bundle;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.zalvafen.topup.R;
import com.zalvafen.topup.adapters.MobileGatewayAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.model.MobileGateway;
import com.zalvafen.topup.utils.Base;

import java.util.ArrayList;

import base.BaseActivity;

public class AddBalanceActivity extends BaseActivity {
    public static final int NO_FLAG = 0;

    public Loading loading;
    public SharedPreferenceManager preferences;
    public ResponseMsg responseMsg;

    /**
     * GatewayListListener clears and refills this list in place, then tells gatewayAdapter to
     * redraw it.
     */
    public ArrayList<MobileGateway> gateways;
    public MobileGatewayAdapter gatewayAdapter;

    public String balance, currency;

    /**
     * Stays null unless the native string splits into exactly three parts.
     */
    public String gatewayEndpoint;

    private native String mobileGateways();

    static {
        // Must load before onCreate calls mobileGateways(), or the native call fails to link.
        System.loadLibrary("native-lib");
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // Make the status bar icons white
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        insetsController.setAppearanceLightStatusBars(false);

        setContentView(R.layout.activity_add_balance);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Initialize gateway URL
        String gateways = mobileGateways();
        // The split takes exactly three pieces for a string with two colons, such as "a:b:c". Java
        // drops trailing empty pieces, so "a:b:" gives only two and leaves gatewayEndpoint unset.
        String[] urls = gateways.split(":");
        if (urls.length == 3) {
            // Join the first two parts
            String firstPart = Base.join(urls[0], urls[1]);
            // Append the third part directly
            gatewayEndpoint = firstPart + urls[2];
        }

        // Get data from intent
        balance = getIntent().getStringExtra("add_balance");
        // Either extra is null when the launching intent did not put it, and the log line then
        // prints "null".
        currency = getIntent().getStringExtra("selected_currency");

        Log.i("@@@", "Balance: " + balance + " Currency: " + currency);

        // Initialize components
        loading = new Loading(AddBalanceActivity.this);
        preferences = new SharedPreferenceManager(AddBalanceActivity.this);
        responseMsg = new ResponseMsg(this);

        // The modes 0, 2, 3, 4 and 5 passed below tell the shared AddBalanceClickListener which
        // option was tapped.
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());

        // on click mobile banking
        findViewById(R.id.mobileBankingLay).setOnClickListener(new AddBalanceClickListener(this, 0));

        // on click bank transfer
        findViewById(R.id.bankLay).setOnClickListener(new AddBalanceClickListener(this, 2));

        // on click card payment
        findViewById(R.id.cardAddMoney).setOnClickListener(new AddBalanceClickListener(this, 3));

        // on click chat with us
        findViewById(R.id.chatCardLay).setOnClickListener(new AddBalanceClickListener(this, 4));

        // on click cash pickup
        findViewById(R.id.cashPickupLay).setOnClickListener(new AddBalanceClickListener(this, 5));

    }

}
