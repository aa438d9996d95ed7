/*
 * Dialog for buying a drive offer. It shows the offer, loads the user's balance, name and photo,
 * and takes a number and a PIN. onCreate first builds two URLs from strings returned by the native
 * methods, then sends a GET for the profile to dataValue. The confirm button's listener later
 * posts the purchase to purchaseValue. The public fields are the views and helpers that this
 * package's listeners reach into, so they are only set once onCreate has run.
 */
package com.zalvafen.topup.extras;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.zalvafen.topup.model.DriveOffer;
import com.zalvafen.topup.utils.Base;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;
import java.util.Objects;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class DrivePurchase extends Dialog {
    static {
        // Loads the library behind the two native methods once, when the class is first used,
        // before any instance can call them.
        System.loadLibrary("native-lib");
    }
    public EditText numberEt, pinEt;
    public Button confirmBtn;
    /**
     * URLs built in onCreate: dataValue for the profile GET and purchaseValue for the purchase
     * POST. Each stays null if its native string does not split into exactly three parts.
     */
    public String dataValue, purchaseValue;
    public static final int DEFAULT_CODE = 0;
    public SharedPreferenceManager prefs;
    public Loading loading;
    public TextView balanceTv, nameTv;
    public CircleImageView profileImg;

    private native String data();
    private native String drivePurchase();

    protected DrivePurchase() {
        super(null);
    }

    /** The pack being bought; its id and price go with the purchase. */
    public DriveOffer offer;

    /**
     * offer must not be null, because onCreate reads its operator, name, validity and amount.
     */
    public DrivePurchase(Context context, DriveOffer offer) {
        super(context);
        this.offer = offer;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.drive_purchase_layout);

        String mid;
        // Each native string is split on ':' into parts. The first two go through Base.decode, and
        // the third is appended unchanged.
        String a0 = data();
        String[] a = a0.split(":");
        // Any other number of parts leaves the field untouched, which is null for a new dialog.
        if (a.length == 3 ) {
            mid = a[1];
            mid = Base.decode(a[0], mid);
            dataValue = mid + a[2];
        }

        String b0 = drivePurchase();
        String[] b = b0.split(":");
        if (b.length == 3 ) {
            mid = b[1];
            mid = Base.decode(b[0], mid);
            purchaseValue = mid + b[2];
        }

        prefs = new SharedPreferenceManager(getContext());
        findViewById(ViewIds.closeBtn).setOnClickListener(new DrivePurchaseClickListener(this, 1));
        TextView amountTv = findViewById(ViewIds.amountTv);
        TextView offer_name_tv = findViewById(ViewIds.offer_name_tv);
        offer_name_tv.setText(offer.operator + " " + offer.name + " (" + offer.validity + ")");
        // The amount is shown with two decimals and US digits after the taka sign, so 25.5 becomes
        // ৳25.50.
        amountTv.setText(String.format(Locale.US, "৳%.2f", offer.amount));
        balanceTv = findViewById(ViewIds.mainBalanceTv);
        nameTv = findViewById(ViewIds.nameTv);
        profileImg = findViewById(ViewIds.profileImg);
        loading = new Loading(getContext());

        numberEt = (EditText) findViewById(ViewIds.numberEt);
        pinEt = (EditText) findViewById(ViewIds.pinEt);
        confirmBtn = (Button) findViewById(ViewIds.confirmBtn);

        Request<?> jsonObjectRequest = new DrivePurchase$3(
                this,
                dataValue,
                new DrivePurchaseProfileListener(this, balanceTv, nameTv, profileImg),
                new DrivePurchaseErrorListener(this, 0)
        );
        // Caching is turned off and the queue's cache is cleared, so each time the dialog opens
        // the profile comes from the network.
        jsonObjectRequest.setShouldCache(false);
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(jsonObjectRequest);
        requestQueue.getCache().clear();

        confirmBtn.setOnClickListener(new DrivePurchaseClickListener(this, 0));

        // A transparent window background lets the layout's own shape show. The width is 90% of
        // the screen, so 1080 px gives 972 px.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        getWindow().setLayout((int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Back presses and outside taps cannot close the dialog. The close button's listener, kind
        // 1, dismisses it.
        setCancelable(false);
    }
}
