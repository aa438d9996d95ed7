package com.zalvafen.topup.auth;

import android.os.Bundle;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.utils.Base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PIN screen of a logged-in user, reached right after login or, with the "unlock" extra, when the
 * app starts with a saved session. The PIN is checked with the server; the screen also logs out.
 */
public class PInActivity extends AppCompatActivity {
    public EditText pinField;
    public Loading loading;
    public ResponseMsg sessionDialog;
    public SharedPreferenceManager prefs;
    /** The logout address; verifyUrl checks the PIN. */
    public String url, verifyUrl;
    public boolean unlock;

    static {
        System.loadLibrary("native-lib");
    }

    private native String safeLogout();

    private native String verifyPin();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pin);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        String[] logoutParts = safeLogout().split(":");
        if (logoutParts.length == 3) {
            url = Base.decode(logoutParts[0], logoutParts[1]) + logoutParts[2];
        }
        String[] verifyParts = verifyPin().split(":");
        if (verifyParts.length == 3) {
            verifyUrl = Base.decode(verifyParts[0], verifyParts[1]) + verifyParts[2];
        }

        unlock = getIntent().getBooleanExtra("unlock", false);
        pinField = findViewById(R.id.pinEt);
        loading = new Loading(this);
        sessionDialog = new ResponseMsg(this);
        prefs = new SharedPreferenceManager(this);

        findViewById(R.id.submitBtn).setOnClickListener(new PinSubmitClickListener(this, 0));
        findViewById(R.id.logoutBtn).setOnClickListener(new PinSubmitClickListener(this, 1));
    }

    /**
     * Checks the PIN with the server, with the session's Bearer token. The reply goes to
     * PinActivityHolder; a failure to LogoutCallback mode 0, which opens the session dialog on 401.
     */
    public final void submitPin(String pin) throws JSONException {
        loading.show();
        JSONObject body = new JSONObject();
        body.put("pin", pin);
        PinRequest request = new PinRequest(this, Request.Method.POST, verifyUrl, body,
                new PinActivityHolder(this), new LogoutCallback(this, 0));
        request.setShouldCache(false);
        Volley.newRequestQueue(this).add(request);
    }
}
