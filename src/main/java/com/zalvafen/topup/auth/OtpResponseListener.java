/*
 * Volley callback shared by three flows, selected by mode: mode 0 handles the forgot-PIN OTP reply
 * for a ForgotActivity, mode 1 the login reply for a LoginActivity, and any other mode the OTP
 * verification reply for a VerifyActivity. The extra object carries a value specific to each flow:
 * the phone number string in the success paths, but an EditText in the error path, which also
 * casts the host to RegisterActivity. Callers must pair each mode with the matching host and extra
 * types, or the casts throw ClassCastException.
 */
package com.zalvafen.topup.auth;

import tasks.DeferredTask;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtpResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Typed as Object because its meaning depends on the callback: a String number for responses
     * and an EditText for errors.
     */
    public final Object extra;
    public final int mode;
    public final AppCompatActivity host;

    public OtpResponseListener(AppCompatActivity host, Object extra ,int mode) {
        this.mode = mode;
        this.host = host;
        this.extra = extra;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        RegisterActivity activity = (RegisterActivity) host;
        activity.getClass();
        Log.e("@@@", "Volley error: " + (volleyError.getMessage() != null ? volleyError.getMessage() : "unknown"));
        ((EditText) extra).setError("There is a problem with the server.");
        activity.registerButton.setEnabled(false);
    }

    @Override
    public void onResponse(JSONObject obj) {
        AppCompatActivity host = this.host;
        Object extra = this.extra;
        switch (mode) {
            case 0: {
                JSONObject response = (JSONObject) obj;
                ForgotActivity activity = (ForgotActivity) host;
                activity.getClass();
                try {
                    // The dialog is dismissed first, so every outcome below, including a parse
                    // error, leaves it closed.
                    activity.loading.dismiss();
                    Log.e("@@@", response.toString());
                    boolean status = response.getBoolean("status");
                    // The data object is read before status is acted on, so a reply without data
                    // is treated as a parse error even when status is true.
                    JSONObject data = response.getJSONObject("data");
                    String sendNumber = (String) extra;
                    if (status) {
                        String msg = data.getString("success");
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        activity.startActivity(new Intent(activity, VerifyActivity.class).putExtra("number", sendNumber));
                        activity.phoneInput.setText("");
                    } else {
                        String error = data.getString("error");
                        // The already_used key is required only on failure. When it is true,
                        // SendOtpTask mode 1 opens VerifyActivity for the same number one second
                        // later without sending another request.
                        boolean alreadyUsed = response.getBoolean("already_used");
                        activity.phoneInput.requestFocus();
                        activity.phoneInput.setError(error);
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                        activity.sendOtpButton.setEnabled(true);
                        if (alreadyUsed) {
                            new Handler().postDelayed(new SendOtpTask(activity, sendNumber, 1), 1000);
                        }
                    }
                } catch (JSONException e) {
                    activity.loading.dismiss();
                    Log.e("@@@", "JSON Parsing Error: " + e.toString());
                    Toast.makeText(activity, "An error occurred while processing the response.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                String str = (String) extra;
                JSONObject response = (JSONObject) obj;
                LoginActivity activity = (LoginActivity) host;
                activity.getClass();
                try {
                    activity.loading.dismiss();
                    // The has check guards the key, so a reply without status falls through to the
                    // message branch instead of throwing.
                    if (response.has("status") && response.getBoolean("status")) {
                        JSONObject data = response.getJSONObject("data");
                        String authToken = data.getString("token");
                        activity.phoneField.setText("");
                        activity.passwordField.setText("");
                        // The token, the phone flag and the submitted number from extra are each
                        // applied separately before PInActivity opens and this screen finishes.
                        activity.session.editor.putString("auth_token", authToken).apply();
                        activity.session.editor.putBoolean("is_phone", true).apply();
                        activity.session.editor.putString("auth_phone", str).apply();
                        activity.startActivity(new Intent(activity, PInActivity.class));
                        activity.finish();
                    } else if (response.has("message")) {
                        // The message must be an object here, so a plain string throws and is
                        // caught below, leaving only the dialog dismissed.
                        JSONObject message = response.getJSONObject("message");
                        if (message.has("phone")) {
                            String phoneError = message.getString("phone");
                            activity.phoneField.requestFocus();
                            activity.phoneField.setError(phoneError);
                            Toast.makeText(activity, phoneError, Toast.LENGTH_SHORT).show();
                            // The login button is re-enabled only when a phone or password error
                            // is present, and a message without either key leaves it as it was.
                            activity.loginButton.setEnabled(true);
                        }
                        if (message.has("password")) {
                            String passwordError = message.getString("password");
                            activity.passwordField.requestFocus();
                            activity.passwordField.setError(passwordError);
                            Toast.makeText(activity, passwordError, Toast.LENGTH_SHORT).show();
                            activity.loginButton.setEnabled(true);
                        }
                    }
                } catch (JSONException e) {
                    activity.loading.dismiss();
                }
                return;
            }
            default: {
                String number = (String) extra;
                JSONObject response = (JSONObject) obj;
                VerifyActivity activity = (VerifyActivity) host;
                activity.getClass();
                try {
                    // In the verify flow the dialog is closed through DismissDialogRunnable mode 1
                    // after 100 ms, on success, on failure and after a parse error alike.
                    boolean status = response.getBoolean("status");
                    JSONObject data = response.getJSONObject("data");
                    if (status) {
                        String msg = data.getString("success");
                        activity.pinOne.setText("");
                        activity.pinTwo.setText("");
                        activity.pinThree.setText("");
                        activity.pinFour.setText("");
                        // The four PIN boxes are cleared before DeferredTask mode 8 receives the
                        // success message and the number.
                        new Handler().postDelayed(new DeferredTask(activity, msg, number, 8), 100);
                    } else {
                        String error = data.getString("error");
                        // A false status hands the server's error text to MessageRunnable mode 1
                        // after 100 ms.
                        new Handler().postDelayed(new MessageRunnable(activity, error, 1), 100);
                    }
                    new Handler().postDelayed(new DismissDialogRunnable(activity,1), 100);
                } catch (JSONException e2) {
                    Log.e("@@@", "Error1: " + e2.getMessage());
                    new Handler().postDelayed(new DismissDialogRunnable(activity, 1), 100);
                }
            }
        }
    }
}
