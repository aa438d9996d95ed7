/*
 * Sets up the login screen. It builds the login and support-contact addresses from two native
 * strings and binds the input fields. It gives the register link, the forgot link and the login
 * button their own LoginButtonClickListener modes. At the end of onCreate it fetches the support
 * contact over Volley, and LoginTarget handles the reply, while a failure goes to
 * LoginErrorCallback mode 0.
 */
package com.zalvafen.topup.auth;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

/**
 * Phone and password login. The login itself is sent by LoginDelayedAction; a successful reply
 * stores the token and opens the PIN screen.
 */
public class LoginActivity extends AppCompatActivity {
    public EditText phoneField, passwordField;
    public ImageView passwordToggle;
    public Button loginButton;
    public Loading loading;
    public SharedPreferenceManager session;
    /**
     * Either address stays null when its native string does not split into exactly three parts.
     */
    public String loginUrl, supportUrl;

    static {
        System.loadLibrary("native-lib");
    }

    private native String login();

    private native String supportContact();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Each native string is split on ":". The first two parts go through Base.decode and the
        // third is appended, so both addresses are ready before any click can use them.
        String[] loginParts = login().split(":");
        if (loginParts.length == 3) {
            loginUrl = Base.decode(loginParts[0], loginParts[1]) + loginParts[2];
        }
        String[] supportParts = supportContact().split(":");
        if (supportParts.length == 3) {
            supportUrl = Base.decode(supportParts[0], supportParts[1]) + supportParts[2];
        }

        phoneField = findViewById(R.id.phoneEt);
        passwordField = findViewById(R.id.passwordEt);
        passwordToggle = findViewById(R.id.passwordToggle);
        loginButton = findViewById(R.id.loginBtn);
        loading = new Loading(this);
        // The login reply stores its token through this session.
        session = new SharedPreferenceManager(this);

        // Modes 0, 1 and 2 keep the register link, the forgot link and the login button apart
        // inside one listener class.
        findViewById(R.id.registerTv).setOnClickListener(new LoginButtonClickListener(this, 0));
        findViewById(R.id.forgotTv).setOnClickListener(new LoginButtonClickListener(this, 1));
        loginButton.setOnClickListener(new LoginButtonClickListener(this, 2));
        // Mode 2 makes this listener the show/hide toggle for the password field; LoginTarget uses
        // mode 0 of the same class for the WhatsApp button.
        passwordToggle.setOnClickListener(new PasswordToggleOrWhatsappClickListener(passwordField, passwordToggle, 2));

        // The WhatsApp contact comes from the server; its button works once the reply arrives.
        JsonObjectRequest contactRequest = new JsonObjectRequest(Request.Method.GET, supportUrl, null,
                new LoginTarget(this), new LoginErrorCallback(this, 0));
        // With caching off, each opening of the screen asks the server again instead of reusing a
        // stored reply.
        contactRequest.setShouldCache(false);
        Volley.newRequestQueue(this).add(contactRequest);
    }
}
