/*
 * Runs both registration steps on one screen, switching between the two layouts. It binds the
 * fields and the password toggles, and routes back, next and register clicks to
 * RegisterClickListener by mode. RegisterTarget watches the phone field and calls verifyPhone once
 * typing pauses, and the reply enables or disables the register button. Country detection starts
 * at the end of onCreate. With Play services it goes through LocationCountryHelper, which reports
 * back to this activity as its Callback. Without them it reads the newest last-known location and
 * reverse-geocodes it. Either way it ends in onCountryDetected or onLocationError.
 */
package com.zalvafen.topup.auth;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.R;
import com.zalvafen.topup.utils.Base;
import com.zalvafen.topup.utils.LocationCountryHelper;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration in two steps on one screen: email and password (formView), then first name, last
 * name and phone (successView). The country comes from the device location; the phone is checked
 * with the server while it is typed.
 */
public class RegisterActivity extends AppCompatActivity implements LocationCountryHelper.Callback {
    public EditText nameField, passwordField, confirmPasswordField;
    public EditText firstNameField, lastNameField, phoneField;
    public View formView, successView;
    public Button registerButton;
    public TextView countryView;
    public String email, password;
    /**
     * Both start empty, so later steps get "" rather than null when detection fails or matches
     * nothing.
     */
    public String country = "", countryCode = "";
    /**
     * This stays null unless the native string splits into exactly three parts on ":".
     */
    public String checkPhoneUrl;
    /**
     * This is created only on the Play services path, so onActivityResult code 1001 expects it
     * set.
     */
    public LocationCountryHelper locationHelper;
    /**
     * The geocoder is created on first use and reused.
     */
    public Geocoder geocoder;

    static {
        System.loadLibrary("native-lib");
    }

    private native String checkPhone();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_register);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The first two parts go through Base.decode and the third is appended as it is.
        String[] parts = checkPhone().split(":");
        if (parts.length == 3) {
            checkPhoneUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }

        // formView holds the email and password step and successView holds the name and phone
        // step.
        formView = findViewById(R.id.formLay);
        successView = findViewById(R.id.nameLay);
        nameField = findViewById(R.id.nameEt);
        passwordField = findViewById(R.id.passwordEt);
        confirmPasswordField = findViewById(R.id.confirmPasswordEt);
        firstNameField = findViewById(R.id.firstNameEt);
        lastNameField = findViewById(R.id.lastNameEt);
        phoneField = findViewById(R.id.phoneEt);
        registerButton = findViewById(R.id.registerBtn);
        countryView = findViewById(R.id.countryTv);

        ImageView passwordToggle = findViewById(R.id.passwordToggle);
        ImageView confirmPasswordToggle = findViewById(R.id.confirmPasswordToggle);
        // Mode 2 makes each listener toggle the visibility of the one password field it is given.
        passwordToggle.setOnClickListener(new PasswordToggleOrWhatsappClickListener(passwordField, passwordToggle, 2));
        confirmPasswordToggle.setOnClickListener(new PasswordToggleOrWhatsappClickListener(confirmPasswordField, confirmPasswordToggle, 2));

        // Modes 0, 1 and 2 map the back, next and register buttons onto one listener class.
        findViewById(R.id.backBtn).setOnClickListener(new RegisterClickListener(this, 0));
        findViewById(R.id.nextBtn).setOnClickListener(new RegisterClickListener(this, 1));
        registerButton.setOnClickListener(new RegisterClickListener(this, 2));
        phoneField.addTextChangedListener(new RegisterTarget(this));

        // This runs last, after countryView is bound, because a result ends up writing into it.
        detectCountry();
    }

    /**
     * Play services locate the device through LocationCountryHelper. Where they are absent, the
     * platform's last known location stands in for them.
     */
    public final void detectCountry() {
        boolean playServices;
        try {
            // Only whether the package is installed is checked; NameNotFoundException means it is
            // absent.
            getPackageManager().getPackageInfo("com.google.android.gms", 0);
            playServices = true;
        } catch (PackageManager.NameNotFoundException e) {
            playServices = false;
        }
        if (playServices) {
            // The activity passes itself as the callback, so results arrive in onCountryDetected
            // and onLocationError.
            locationHelper = new LocationCountryHelper(this, this);
            locationHelper.requestLocationPermission();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            detectCountryFromLastLocation();
        } else {
            // Request code 1002 must match the check in onRequestPermissionsResult, which resumes
            // the detection.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1002);
        }
    }

    private void detectCountryFromLastLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        try {
            // Only enabled providers are scanned, and the newest fix wins. For example, a GPS fix
            // at time 1000 and a network fix at time 2000 yield the network fix.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            onLocationError("Permission not granted");
            return;
        }
        // This is null when no enabled provider holds any fix yet.
        if (location == null) {
            onLocationError("Please turn on GPS and wait");
            return;
        }
        if (geocoder == null) {
            geocoder = new Geocoder(this, Locale.getDefault());
        }
        try {
            // At most one address is asked for.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Both the country code and the name must be present, although only the name is passed
            // on.
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getCountryCode() == null
                    || addresses.get(0).getCountryName() == null) {
                onLocationError("Could not detect country");
            } else {
                // The ISO code is derived again from this name in onCountryDetected.
                onCountryDetected(addresses.get(0).getCountryName());
            }
        } catch (Exception e) {
            // Any failure of the geocoder, such as a missing service or an I/O error, ends in one
            // message.
            onLocationError("Country detection error");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002) {
            // One granted entry, fine or coarse, is enough. An empty result array, as when the
            // request is cancelled, falls through to the error.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    detectCountryFromLastLocation();
                    return;
                }
            }
            onLocationError("Permission not granted");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the answer to the prompt that turns the device location on.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // Once the user has turned location on, the helper starts over with its permission
                // request.
                locationHelper.requestLocationPermission();
            } else {
                onLocationError("Please turn on GPS");
            }
        }
    }

    @Override
    public void onCountryDetected(String country) {
        // A null name becomes "", which matches no country, so countryCode stays "".
        this.country = country == null ? "" : country;
        countryCode = "";
        // Each ISO code's display name is compared in English and then in the default locale, and
        // the first match wins. For example, "Germany" gives "DE", and so does "Deutschland" on a
        // German-locale device.
        for (String iso : Locale.getISOCountries()) {
            if (new Locale("", iso).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(this.country)
                    || new Locale("", iso).getDisplayCountry().equalsIgnoreCase(this.country)) {
                countryCode = iso;
                break;
            }
        }
        // The name is shown even when no ISO code matched.
        countryView.setText(this.country);
    }

    @Override
    public void onLocationError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the server whether the typed phone can be registered. The reply goes to
     * PhoneCheckListener; a failed request marks the field and disables the register button.
     */
    public static void verifyPhone(RegisterActivity activity, String msg, String countryCode, EditText phoneField, String key) throws JSONException {
        JSONObject body = new JSONObject();
        // The caller chooses the JSON key under which the number is sent.
        body.put(key, msg);
        body.put("country_code", countryCode);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, activity.checkPhoneUrl, body,
                new PhoneCheckListener(activity, phoneField), new OtpResponseListener(activity, phoneField, 2));
        // Caching is off, so each pause in typing asks the server afresh.
        request.setShouldCache(false);
        Volley.newRequestQueue(activity).add(request);
    }
}
