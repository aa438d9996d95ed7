package com.zalvafen.topup.screens;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.R;
import com.zalvafen.topup.adapters.BankAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.fragments.NCCFragment;
import com.zalvafen.topup.model.Bank;
import com.zalvafen.topup.utils.Base;

import java.util.ArrayList;

import base.BaseActivity;

public class BankTransfer extends BaseActivity {
    public static final int FLAG = 0;

    static {
        // Must be loaded before onCreate calls bankTransfer() and loadBanks().
        System.loadLibrary("native-lib");
    }

    public BankAdapter bankAdapter;
    public String transferUrl, banksUrl, endpoint;
    public Loading loading;
    public SharedPreferenceManager preferences;
    public ResponseMsg responseMsg;
    private native String bankTransfer();
    private native String loadBanks();
    public ArrayList<Bank> banks;
    public RecyclerView recyclerView;
    public AppCompatButton confirmButton;
    public EditText accountNameInput, accountNumberInput, amountInput, branchInput;
    public TextView balanceText;
    // The bank picked in the list (BankTransferListener mode 2); null until one is tapped.
    public String bankName;
    // Made on the first resume and reused by the later ones.
    public RequestQueue requestQueue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // Make the status bar icons white
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        insetsController.setAppearanceLightStatusBars(false);

        setContentView(R.layout.activity_bank_transfer);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Get transfer URL
        String transferEndpoint = bankTransfer();
        String[] parts = transferEndpoint.split(":");
        // Both native strings must split into exactly three ':' parts. Otherwise transferUrl or
        // banksUrl stays null.
        if (parts.length == 3) {
            transferUrl = Base.join(parts[0], parts[1]) + parts[2];
        }

        // Get banks URL
        String banksEndpoint = loadBanks();
        String[] banksParts = banksEndpoint.split(":");
        if (banksParts.length == 3) {
            banksUrl = Base.join(banksParts[0], banksParts[1]) + banksParts[2];
        }

        // Initialize views
        accountNameInput = findViewById(R.id.accountNameEt);
        accountNumberInput = findViewById(R.id.acNumberEt);
        balanceText = findViewById(R.id.balanceTv);
        amountInput = findViewById(R.id.amountEt);
        branchInput = findViewById(R.id.branchEt);
        confirmButton = findViewById(R.id.confirmationBtn);
        recyclerView = findViewById(R.id.itemRecycler);

        loading = new Loading(BankTransfer.this);
        preferences = new SharedPreferenceManager(BankTransfer.this);
        responseMsg = new ResponseMsg(this);

        // Reads the static NCCFragment.balance once, at creation. Later changes are not shown
        // until the screen is created again.
        balanceText.setText("Usable balance: "+NCCFragment.balance+"৳");

        // Initialize bank adapter
        banks = new ArrayList<>();
        // Mode 2 is used for bank selection, while mode 1 of the same class serves as the error
        // listener in onResume.
        bankAdapter = new BankAdapter(this, banks, new BankTransferListener(this, 2));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Apply the snap helper to enable snapping behavior
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(bankAdapter);

        findViewById(R.id.backBtn).setOnClickListener(v -> finish());

        // Mode 1 of BankTransferClickListener handles the confirm tap.
        confirmButton.setOnClickListener(new BankTransferClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        loading.show();

        // The bank list is fetched again on every resume. BankListRequest sends a GET to banksUrl,
        // BankListListener fills the list, and BankTransferListener mode 1 handles errors. Each call
        // sets a 10000 ms timeout on the one request queue; with Volley's defaults the single
        // retry waits 20000 ms.
        JsonObjectRequest banksRequest = new BankListRequest(this, banksUrl, new BankListListener(this), new BankTransferListener(this, 1));

        // Disable caching wa ei request er jnno
        banksRequest.setShouldCache(false);

        // Add the request to the RequestQueue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(BankTransfer.this);
        // Set a custom timeout policy
        int socketTimeout = 10000; // 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(
                socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, // Maximum retries
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT); // Backoff multiplier
        banksRequest.setRetryPolicy(policy);

        requestQueue.add(banksRequest);
        requestQueue.getCache().clear(); // Clear the cache if needed

    }

}
