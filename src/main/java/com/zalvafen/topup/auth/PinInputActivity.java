/*
 * Collects the PIN and its confirmation, the last step of registration. The earlier steps' details
 * arrive as intent extras and are kept in public fields for the click listeners. The back and
 * confirm buttons go to PinConfirmClickListener. The confirmation sheet then calls
 * submitRegistration with a bundle, which posts the account as JSON to an address built from a
 * native string. PinVerifyResponseHandler receives both the success and the failure.
 */
package com.zalvafen.topup.auth;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.utils.Base;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last registration step: the PIN and its confirmation. The confirmation sheet then submits the
 * whole registration, and PinVerifyResponseHandler stores the new account's token.
 */
public class PinInputActivity extends AppCompatActivity {
    public EditText pinField, confirmPinField;
    /**
     * These fields come from the intent, and any extra that was absent is null. The selfie field
     * is a file path, not image data.
     */
    public String name, country, phone, type, email, password, selfie;
    public Loading loading;
    public SharedPreferenceManager prefs;
    /**
     * This stays null if the native string does not split into exactly three parts on ":".
     */
    public String registerUrl;

    static {
        System.loadLibrary("native-lib");
    }

    private native String register();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pin_input);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The first two parts go through Base.decode and the third is appended as it is.
        String[] parts = register().split(":");
        if (parts.length == 3) {
            registerUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        country = intent.getStringExtra("country");
        phone = intent.getStringExtra("phone");
        type = intent.getStringExtra("type");
        email = intent.getStringExtra("email");
        password = intent.getStringExtra("password");
        selfie = intent.getStringExtra("selfie");

        pinField = findViewById(R.id.pinEt);
        confirmPinField = findViewById(R.id.confirmPinEt);
        loading = new Loading(this);
        prefs = new SharedPreferenceManager(this);

        // Mode 0 is the back button and mode 1 is the confirm button of the same listener class.
        findViewById(R.id.backBtn).setOnClickListener(new PinConfirmClickListener(this, 0));
        findViewById(R.id.confirmBtn).setOnClickListener(new PinConfirmClickListener(this, 1));
    }

    /**
     * Creates the account from the details the confirmation sheet holds. The selfie, when one was
     * taken, is sent as base64 JPEG.
     */
    public final void submitRegistration(BaseBundle args) {
        // The body is built from the args bundle alone, not from this activity's fields, so the
        // sheet's bundle must carry every key, including "pin".
        JSONObject body = new JSONObject();
        try {
            body.put("name", args.getString("name"));
            body.put("email", args.getString("email"));
            body.put("phone", args.getString("phone"));
            body.put("country", args.getString("country"));
            body.put("type", args.getString("type"));
            body.put("password", args.getString("password"));
            body.put("pin", args.getString("pin"));
            String selfiePath = args.getString("selfie");
            // With no selfie path, the body simply has no "selfie" key.
            if (selfiePath != null) {
                // The whole file is read into memory before it is base64-encoded.
                byte[] bytes = Files.readAllBytes(new File(selfiePath).toPath());
                body.put("selfie", Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
        } catch (JSONException e) {
            // A JSON error stops everything here, before loading is shown or any request is sent.
            throw new RuntimeException(e);
        } catch (IOException e) {
            // A failed read only logs. Since "selfie" is the last key put, the request still goes
            // out with all the other fields but without a selfie.
            Log.e("@@@", "Selfie read error: " + e.getMessage());
        }
        loading.show();
        // One handler object serves as both the success and the error listener of the request.
        PinVerifyResponseHandler handler = new PinVerifyResponseHandler(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, registerUrl, body, handler, handler);
        request.setShouldCache(false);
        Volley.newRequestQueue(this).add(request);
    }
}
