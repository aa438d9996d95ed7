package com.zalvafen.topup.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.utils.Base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

/**
 * Profile screen with three forms, chosen by the "profile" extra: "profile" edits photo, name and
 * phone (loaded from the server first), "pin" changes the PIN and "password" the password. The
 * buttons go through ActionProfileClickListener; the replies through ProfileResponseListener.
 */
public class Profile extends BaseActivity {
    public static final int INITIAL_STATE = 0;

    static {
        // The native methods below bind to this library when the class loads.
        System.loadLibrary("native-lib");
    }

    private native String loadProfile();

    private native String updateProfile();

    private native String changePin();

    private native String changePassword();

    private native String safeLogout();

    public EditText nameInput, phoneInput, emailInput;
    public EditText currentPinInput, newPinInput, confirmPinInput;
    public EditText currentPasswordInput, newPasswordInput, confirmPasswordInput;
    public ImageView profileImage;
    /**
     * The photo picked on this screen as base64 JPEG; null until one is picked, so an update keeps
     * the stored photo.
     */
    public String profileData;
    public String profileUrl, updateProfileUrl, changePinUrl, changePasswordUrl, logoutUrl;
    public Loading loading;
    public ResponseMsg sessionDialog;
    public SharedPreferenceManager preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(R.layout.activity_profile);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Each native value splits on ':' into three parts: the first two go through Base.decode
        // and the third is appended. Any other shape leaves that address null.
        profileUrl = address(loadProfile());
        updateProfileUrl = address(updateProfile());
        changePinUrl = address(changePin());
        changePasswordUrl = address(changePassword());
        logoutUrl = address(safeLogout());

        nameInput = findViewById(R.id.profileNameEt);
        phoneInput = findViewById(R.id.profilePhoneEt);
        emailInput = findViewById(R.id.profileEmailEt);
        profileImage = findViewById(R.id.profileImage);
        currentPinInput = findViewById(R.id.currentPinEt);
        newPinInput = findViewById(R.id.newPinEt);
        confirmPinInput = findViewById(R.id.confirmPinEt);
        currentPasswordInput = findViewById(R.id.currentPasswordEt);
        newPasswordInput = findViewById(R.id.newPasswordEt);
        confirmPasswordInput = findViewById(R.id.confirmPasswordEt);

        loading = new Loading(this);
        sessionDialog = new ResponseMsg(this);
        preferences = new SharedPreferenceManager(this);

        findViewById(R.id.backBtn).setOnClickListener(new ActionProfileClickListener(this, 3));
        findViewById(R.id.changePhotoBtn).setOnClickListener(new ActionProfileClickListener(this, 4));
        findViewById(R.id.saveProfileBtn).setOnClickListener(new ActionProfileClickListener(this, 0));
        findViewById(R.id.savePinBtn).setOnClickListener(new ActionProfileClickListener(this, 1));
        findViewById(R.id.savePasswordBtn).setOnClickListener(new ActionProfileClickListener(this, 2));
        findViewById(R.id.profileLogoutBtn).setOnClickListener(new ActionProfileClickListener(this, 5));

        TextView title = findViewById(R.id.titleTv);
        String form = getIntent().getStringExtra("profile");
        if ("pin".equals(form)) {
            title.setText("Change PIN");
            findViewById(R.id.pinForm).setVisibility(View.VISIBLE);
        } else if ("password".equals(form)) {
            title.setText("Change Password");
            findViewById(R.id.passwordForm).setVisibility(View.VISIBLE);
        } else {
            title.setText("Edit Profile");
            findViewById(R.id.profileForm).setVisibility(View.VISIBLE);
            // The form is filled from the server (ProfileResponseListener mode 5, which also
            // handles its errors).
            loading.show();
            Request<JSONObject> profileRequest = new AuthorizedRequest(this, Request.Method.GET, profileUrl, null,
                    new ProfileResponseListener(this, 5), new ProfileResponseListener(this, 5));
            profileRequest.setShouldCache(false);
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(profileRequest);
        }
    }

    private static String address(String nativeValue) {
        String[] parts = nativeValue.split(":");
        return parts.length == 3 ? Base.decode(parts[0], parts[1]) + parts[2] : null;
    }

    /**
     * A profile update the server refused: each field named in "errors" gets its first message,
     * and a plain "errors" text is toasted. The loader closes.
     */
    public void handleErrors(JSONObject json) {
        loading.dismiss();
        Object errors = json.opt("errors");
        if (errors instanceof JSONObject) {
            JSONObject fields = (JSONObject) errors;
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = fields.opt(key);
                String message = value instanceof JSONArray ? ((JSONArray) value).optString(0) : String.valueOf(value);
                EditText field = key.equals("name") ? nameInput : key.equals("phone") ? phoneInput
                        : key.equals("email") ? emailInput : null;
                if (field != null) {
                    field.setError(message);
                    field.requestFocus();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (errors != null) {
            Toast.makeText(this, String.valueOf(errors), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Result of the photo chooser (ImagePickerDialogListener): 101 is the camera, whose thumbnail
     * comes in the "data" extra, and 102 the gallery, whose image is read from its address. The
     * photo is shown and kept as base64 JPEG for the next update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == 101 && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == 102) {
                Uri picked = data.getData();
                if (picked != null) {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picked);
                }
            }
        } catch (IOException e) {
            Log.e("@@@", "Image read failed: " + e.getMessage());
        }
        if (bitmap == null) {
            Toast.makeText(this, "No image selected", Toast.LENGTH_SHORT).show();
            return;
        }
        profileImage.setImageBitmap(bitmap);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        profileData = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A request of the profile screen sent with the stored bearer token: the load of the profile
     * form and the logout (ProfileDelayedRunnable mode 0) as GETs, and the profile, PIN and password
     * updates as POSTs.
     */
    static class AuthorizedRequest extends JsonObjectRequest {
        public final Profile profile;

        public AuthorizedRequest(Profile profile, int method, String url, JSONObject body, ProfileResponseListener listener, ProfileResponseListener errorListener) {
            super(method, url, body, listener, errorListener);
            this.profile = profile;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + profile.preferences.getAuthToken());
            return headers;
        }
    }
}
