/*
 * Screen for mobile recharge. onCreate wires up the views, builds a token from a native string,
 * and watches the number field to pick an operator from its prefix. The amount tiles share
 * single-slot arrays through ActionClickListener. The type buttons report through
 * RechargeClickListener. The confirm button checks the inputs in a fixed order, then opens a PIN
 * dialog whose submit button gets an ActionClickListener holding the number, amount, type and
 * operator as they were at that moment. The operator fields are written by the text watcher and
 * read at confirm time.
 */
package com.zalvafen.topup.screens;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bumptech.glide.Glide;
import com.zalvafen.topup.extras.Helper;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.fragments.NCCFragment;
import com.zalvafen.topup.utils.Base;

import base.BaseActivity;
import input.InputUtils;

public class Recharge extends BaseActivity {
    static {
        // Runs when the class is loaded, so the native method below is available before any
        // instance calls it.
        System.loadLibrary("native-lib");
    }

    private native String rechargeRequest();

    /**
     * Each of these is a one-element array passed to every ActionClickListener made in
     * bindAmountLayout, so all four amount tiles share the same slot.
     */
    public final RelativeLayout[] amountLayouts = new RelativeLayout[1];
    public final String[] rechargeParts = new String[1];

    public static final int placeholderIndex = 0;
    public EditText numberField, amountField;
    public RelativeLayout amount1Layout, amount2Layout, amount3Layout, amount4Layout;
    public String selectedType, operatorName, operatorCode, rechargeToken;
    public RadioButton prepaidButton, postpaidButton, skittoButton;
    public AppCompatButton confirmButton;
    public TextView balanceText;
    public ImageView operatorIcon;
    public Loading loading;
    public SharedPreferenceManager preferenceManager;
    public ResponseMsg responseMsg;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        WindowInsetsControllerCompat wic = WindowCompat.getInsetsController(
                getWindow(),
                getWindow().getDecorView()
        );
        wic.setAppearanceLightStatusBars(false);

        setContentView(LayoutIds.activity_recharge);
        View mainView = findViewById(ViewIds.main);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The native value holds three colon-separated parts
        String[] parts = rechargeRequest().split(":");
        // The token is set only when the split yields exactly three parts. Otherwise rechargeToken
        // stays null.
        if (parts.length == 3) {
            rechargeToken = Base.decode(parts[0], parts[1]) + parts[2];
        }

        amount1Layout = findViewById(ViewIds.amount1Lay);
        amount2Layout = findViewById(ViewIds.amount2Lay);
        amount3Layout = findViewById(ViewIds.amount3Lay);
        amount4Layout = findViewById(ViewIds.amount4Lay);

        amountField = findViewById(ViewIds.amountEt);
        numberField = findViewById(ViewIds.numberEt);

        prepaidButton = findViewById(ViewIds.prepaidBtn);
        operatorIcon = findViewById(ViewIds.operatorIcon);
        postpaidButton = findViewById(ViewIds.postpaidBtn);
        skittoButton = findViewById(ViewIds.skittoBtn);
        balanceText = findViewById(ViewIds.balanceTv);
        confirmButton = findViewById(ViewIds.confirmationBtn);

        loading = new Loading(this);
        preferenceManager = new SharedPreferenceManager(this);
        responseMsg = new ResponseMsg(this);

        // The balance is read once from NCCFragment's static field when the screen is created and
        // is not refreshed afterward. The suffix is the Bengali taka sign.
        balanceText.setText("Usable Balance: " + NCCFragment.balance + "\u09f3");

        bindAmountLayout(amountLayouts, amount1Layout, amountField, rechargeParts);
        bindAmountLayout(amountLayouts, amount2Layout, amountField, rechargeParts);
        bindAmountLayout(amountLayouts, amount3Layout, amountField, rechargeParts);
        bindAmountLayout(amountLayouts, amount4Layout, amountField, rechargeParts);

        numberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The icon is hidden before every edit, and it becomes visible again only through
                // showOperatorLogo when a prefix matches.
                operatorIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = s.toString().trim();

                // The first three digits of the trimmed text decide the operator. When no prefix
                // matches, the operator is cleared unless Skitto is kept (below).
                if (number.startsWith("017") || number.startsWith("013")) {
                    operatorName = "Gramenphone";
                    operatorCode = "GP";
                    showOperatorLogo(DrawableRes.grameenphone);
                } else if (number.startsWith("018")) {
                    operatorName = "Robi";
                    operatorCode = "RB";
                    showOperatorLogo(DrawableRes.robi);
                } else if (number.startsWith("016")) {
                    operatorName = "Airtel";
                    operatorCode = "AT";
                    showOperatorLogo(DrawableRes.airtel);
                } else if (number.startsWith("019") || number.startsWith("014")) {
                    operatorName = "Banglalink";
                    operatorCode = "BL";
                    showOperatorLogo(DrawableRes.banglalink);
                } else if (number.startsWith("015")) {
                    operatorName = "Teletalk";
                    operatorCode = "TT";
                    showOperatorLogo(DrawableRes.teletalk);
                } else {
                    // Skitto is kept only if its button is checked and operatorName is already
                    // "Skitto". In that case the Teletalk logo is shown. Every other non-matching
                    // prefix clears both fields, and the confirm check then rejects the number.
                    if (skittoButton.isChecked() && "Skitto".equals(operatorName)){
                        operatorName = "Skitto";
                        operatorCode = "SK";
                        showOperatorLogo(DrawableRes.teletalk);
                    } else {
                        operatorName = null;
                        operatorCode = null;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Prepaid is the type in effect until one of the type buttons changes it.
        selectedType = "Prepaid";

        // Indexes 0 to 3 tell RechargeClickListener which control was clicked: back, prepaid,
        // postpaid or Skitto.
        findViewById(ViewIds.backBtn).setOnClickListener(new RechargeClickListener(this, 0));
        prepaidButton.setOnClickListener(new RechargeClickListener(this, 1));
        postpaidButton.setOnClickListener(new RechargeClickListener(this, 2));
        skittoButton.setOnClickListener(new RechargeClickListener(this, 3));

        confirmButton.setOnClickListener(v -> {
            String phone = InputUtils.textOf(numberField);
            String amount = InputUtils.textOf(amountField);

            // Checks run in order, and only the first failure sets an error and moves focus.
            // Example: "1812345678" has ten digits, so it fails on length before the leading-zero
            // check is reached.
            if (phone.length() != 11) {
                numberField.setError("Number must be 11 digits");
                numberField.requestFocus();
            } else if (amount.isEmpty()) {
                amountField.setError("Required...");
                amountField.requestFocus();
            } else if (!phone.startsWith("0")) {
                numberField.setError("Recharge number start with 0");
                numberField.requestFocus();
            } else if (operatorName == null) {
                numberField.setError("Unknown operator");
                numberField.requestFocus();
            } else if (Integer.parseInt(amount) < 20) {
                amountField.setError("Recharge amount must be 20 or higher");
                amountField.requestFocus();
            } else {
                Helper.hideKeyboard(this);

                // These local copies fix the type and operator at the moment of confirmation.
                // Later edits to the fields do not change what the PIN dialog submits.
                String selectedType = this.selectedType;
                String operatorName = this.operatorName;

                Dialog dialog = new Dialog(Recharge.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutIds.bottom_pin_sheet);

                // getWindow() can return null, so the transparent background and full-width layout
                // are applied only when a window exists.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                EditText editText = dialog.findViewById(ViewIds.pinEt);
                Button button = dialog.findViewById(ViewIds.submitBtn);
                // Index 1 selects ActionClickListener's submit path. The listener reads the PIN
                // from editText when the button is clicked.
                button.setOnClickListener(new ActionClickListener(this, editText, phone, amount, selectedType, operatorName, 1));
                dialog.show();
            }
        });
    }

    /**
     * The tile's first child must be a TextView, because the cast fails otherwise. Every tile
     * receives the same shared arrays, so choosing one tile is visible to the handlers of the
     * others.
     */
    public final void bindAmountLayout(RelativeLayout[] layouts, RelativeLayout layout, EditText amountField, String[] parts) {
        TextView textView = (TextView) layout.getChildAt(0);
        layout.setOnClickListener(new ActionClickListener(this, layouts, layout, textView, parts, amountField));
    }

    /**
     * Makes the icon visible and loads the drawable into it with Glide. The text watcher calls
     * this for each operator match.
     */
    public final void showOperatorLogo(int resId) {
        operatorIcon.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(resId)
                .into(operatorIcon);
    }
}
