/*
 * Handles the Volley callbacks for profile requests, where the mode fixed at construction picks
 * both the success and the error handling. On errors, modes 0, 2 and 4 dismiss the loader and show
 * a network-error toast, mode 7 only logs, and other modes read the server's error body, opening
 * the session dialog on HTTP 401. On success, mode 1 clears the password fields, mode 3 the PIN
 * fields, mode 5 fills the profile form, and mode 6 removes the stored token and schedules the
 * login screen. Other modes show the server message through DelayedMessageTask or pass errors to
 * Profile.handleErrors.
 */
package com.zalvafen.topup.screens;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.resources.DrawableRes;

public final class ProfileResponseListener implements Response.ErrorListener, Response.Listener {
    public final int mode;
    public final Profile profile;

    public ProfileResponseListener(Profile profile, int i) {
        this.mode = i;
        this.profile = profile;
    }

    @Override // ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        Profile profile = this.profile;
        switch (this.mode) {
            case 0:
                profile.loading.dismiss();
                // Modes 0, 2 and 4 are the error side of the profile save, the password change and
                // the PIN change built in ActionProfileClickListener.
                Log.e("@@@", "Error2: " + volleyError.toString());
                Toast.makeText(profile, "Network error. Please try again.", 0).show();
                return;
            case 2:
                profile.loading.dismiss();
                Log.e("@@@", "Error2: " + volleyError.toString());
                Toast.makeText(profile, "Network error. Please try again.", 0).show();
                return;
            case 4:
                profile.loading.dismiss();
                Log.e("@@@", "Error2: " + volleyError.toString());
                Toast.makeText(profile, "Network error. Please try again.", 0).show();
                return;
            // Logout error: logged only, with no toast.
            case 7:
                profile.loading.dismiss();
                Log.e("error", String.valueOf(volleyError));
                return;
            default:
                int i = Profile.INITIAL_STATE;
                // networkResponse is null when no HTTP response arrived, such as on a timeout or
                // with no connection, and then only the generic network toast is shown.
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null) {
                    String message = "An error occurred.";
                    String session = "";
                    try {
                        // A body that is not JSON ends in the catch, keeping the default message
                        // and an empty session string.
                        JSONObject body = new JSONObject(new String(networkResponse.data));
                        message = body.optString("message", "An error occurred.");
                        if (body.has("errors")) {
                            JSONObject errors = body.getJSONObject("errors");
                            if (errors.has("session")) {
                                session = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 401 opens the session dialog with the server message and the session error
                    // text. Any other status shows a toast, so a reply with message "Invalid"
                    // shows "Error: Invalid".
                    if (networkResponse.statusCode == 401) {
                        profile.sessionDialog.show();
                        profile.sessionDialog.setTitleAndMessage(message, session);
                        profile.sessionDialog.bindDismissAndNavigate(profile, profile.loading);
                        Toast.makeText(profile, session, 0).show();
                    } else {
                        Toast.makeText(profile, "Error: " + message, 0).show();
                    }
                } else {
                    Toast.makeText(profile, "Network error: " + volleyError.getMessage(), 0).show();
                }
                // Every path through this branch dismisses the loader 100 ms later via
                // ProfileDelayedRunnable mode 1.
                new Handler().postDelayed(new ProfileDelayedRunnable(profile, 1), 100);
                return;
        }
    }

    @Override // Listener
    public void onResponse(Object response) {
        Profile profile = this.profile;
        int mode = this.mode;
        JSONObject json = (JSONObject) response;
        switch (mode) {
            case 1: {
                int state = Profile.INITIAL_STATE;
                try {
                    // Dismissal is scheduled before the reply is read, so the loader closes even
                    // when neither key is present.
                    new Handler().postDelayed(new ProfileDelayedRunnable(profile, 4), 100L);
                    // A "message" key counts as success and takes precedence over "errors" when
                    // both are present.
                    if (json.has("message")) {
                        String message = json.getString("message");
                        Toast.makeText(profile.getApplicationContext(), message, 1).show();
                        profile.currentPasswordInput.setText("");
                        profile.newPasswordInput.setText("");
                        profile.confirmPasswordInput.setText("");
                    } else if (json.has("errors")) {
                        // If "errors" holds an object or array, getString returns its JSON text,
                        // and that text becomes the field error and the toast.
                        String errors = json.getString("errors");
                        profile.currentPasswordInput.requestFocus();
                        profile.currentPasswordInput.setError(errors);
                        Toast.makeText(profile, errors, 0).show();
                    }
                } catch (JSONException e) {
                    profile.loading.dismiss();
                }
                return;
            }
            case 3: {
                int state = Profile.INITIAL_STATE;
                try {
                    // Same flow as the password reply, applied to the three PIN fields.
                    new Handler().postDelayed(new ProfileDelayedRunnable(profile, 3), 100L);
                    if (json.has("message")) {
                        String message = json.getString("message");
                        Toast.makeText(profile.getApplicationContext(), message, 1).show();
                        profile.currentPinInput.setText("");
                        profile.newPinInput.setText("");
                        profile.confirmPinInput.setText("");
                    } else if (json.has("errors")) {
                        String errors = json.getString("errors");
                        profile.currentPinInput.requestFocus();
                        profile.currentPinInput.setError(errors);
                        Toast.makeText(profile, errors, 0).show();
                    }
                } catch (JSONException e) {
                    profile.loading.dismiss();
                }
                return;
            }
            // Profile load: the fields are filled only when status is true, and the loader is
            // dismissed either way after 100 ms. A missing status, name or phone is rethrown.
            case 5: {
                int state = Profile.INITIAL_STATE;
                try {
                    if (json.getBoolean("status")) {
                        JSONObject data = json.getJSONObject("data");
                        profile.nameInput.setText(data.getString("name"));
                        profile.phoneInput.setText(data.getString("phone"));
                        // Email and picture are optional; optString returns an empty string when
                        // they are missing, where getString would throw.
                        profile.emailInput.setText(data.optString("email"));
                        com.bumptech.glide.Glide.with(profile)
                                .load(data.optString("profile")).placeholder(DrawableRes.ic_user).into(profile.profileImage);
                    }
                    new Handler().postDelayed(new ProfileDelayedRunnable(profile, 2), 100L);
                    return;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            case 6: {
                int state = Profile.INITIAL_STATE;
                try {
                    if (json.getBoolean("status")) {
                        profile.loading.dismiss();
                        // Only the stored token is removed. apply() writes in the background, and
                        // navigation to login follows 600 ms later through ProfileDelayedRunnable
                        // mode 5.
                        SharedPreferences.Editor editor = profile.preferences.editor;
                        editor.remove("auth_token");
                        editor.apply();
                        new Handler().postDelayed(new ProfileDelayedRunnable(profile, 5), 600L);
                    } else {
                        profile.loading.dismiss();
                        Toast.makeText(profile, "Logout Failed", 0).show();
                    }
                } catch (JSONException e) {
                    // When status is missing, the error is only printed and neither branch above
                    // runs.
                    e.printStackTrace();
                }
                return;
            }
            default: {
                int state = Profile.INITIAL_STATE;
                try {
                    // Used by the profile save through mode 9. A true status shows the server
                    // message after 1000 ms via DelayedMessageTask mode 5; a false status with
                    // "errors" goes to Profile.handleErrors; a false status without "errors" does
                    // nothing.
                    if (json.getBoolean("status")) {
                        String message = json.getString("message");
                        new Handler().postDelayed(new DelayedMessageTask(profile, message, 5), 1000L);
                    } else if (json.has("errors")) {
                        profile.handleErrors(json);
                        Log.e("@@@", "Res Error: " + json);
                    }
                } catch (JSONException e) {
                    // JSON problems here are only logged.
                    Log.e("@@@", "Error1: " + e.getMessage());
                }
                return;
            }
        }
    }
}
