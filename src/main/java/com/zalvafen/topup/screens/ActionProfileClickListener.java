/*
 * Handles button taps on the profile screen according to a mode fixed at construction: 0 saves
 * name and phone, 1 changes the PIN, 2 changes the password, 3 closes the screen, 4 opens a
 * photo-source chooser, and any other value starts logout. The three form modes validate their
 * fields first, marking the first failing field with an error. Once the input passes, they hide
 * the keyboard, show the loading dialog and post a JSON body through Profile.AuthorizedRequest on
 * a new Volley queue with a 10-second timeout. Each request gets a pair of ProfileResponseListener
 * instances whose mode numbers choose the success and error handling.
 */
package com.zalvafen.topup.screens;

import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.extras.Helper;

import org.json.JSONException;
import org.json.JSONObject;

import input.InputUtils;

public final class ActionProfileClickListener implements View.OnClickListener {
    public final int mode;
    public final Profile profile;

    /**
     * Any value other than 0 to 4 reaches the default logout branch.
     */
    public ActionProfileClickListener(Profile profile, int i) {
        this.mode = i;
        this.profile = profile;
    }

    @Override
    public final void onClick(View view) {
        Profile profile = this.profile;
        switch (this.mode) {
            case 0:
                Profile profileScreen = this.profile;
                String name = InputUtils.textOf(profileScreen.nameInput);
                String phone = InputUtils.textOf(profileScreen.phoneInput);
                // Only emptiness is checked. Name is tested before phone, so when both are empty
                // only the name field shows an error.
                if (name.isEmpty()) {
                    profileScreen.nameInput.setError("Enter Name");
                    profileScreen.nameInput.requestFocus();
                    return;
                } else if (phone.isEmpty()) {
                    profileScreen.phoneInput.setError("Enter Mobile number");
                    profileScreen.phoneInput.requestFocus();
                    return;
                } else {
                    Helper.hideKeyboard(profileScreen);
                    profileScreen.loading.show();
                    // The activity's profileData string is sent as "profile" alongside the edited
                    // name and phone.
                    String profileData = profileScreen.profileData;
                    JSONObject jsonBody = new JSONObject();
                    try {
                        jsonBody.put("profile", profileData);
                        jsonBody.put("name", name);
                        jsonBody.put("phone", phone);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    // Success goes to ProfileResponseListener mode 9, which reaches its default
                    // onResponse branch. Failure goes to mode 0, which dismisses the loader and
                    // shows a network-error toast.
                    Request<JSONObject> jsonObjectRequest = new Profile.AuthorizedRequest(profileScreen, Request.Method.POST, profileScreen.updateProfileUrl, jsonBody, new ProfileResponseListener(profileScreen, 9), new ProfileResponseListener(profileScreen, 0));

                    // This queue uses the application context, whereas the PIN and password
                    // branches pass the activity.
                    RequestQueue queue = Volley.newRequestQueue(profileScreen.getApplicationContext());
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(jsonObjectRequest);
                    return;
                }
            case 1:
                Profile baseClickListener2 = this.profile;
                String currentPin = InputUtils.textOf(baseClickListener2.currentPinInput);
                String newPin = InputUtils.textOf(baseClickListener2.newPinInput);
                String confirmPin = InputUtils.textOf(baseClickListener2.confirmPinInput);
                // The current PIN only has to be non-empty, but the new PIN must be exactly six
                // characters, so "12345" stops at the second check.
                if (currentPin.isEmpty()) {
                    baseClickListener2.currentPinInput.setError("Current pin");
                    baseClickListener2.currentPinInput.requestFocus();
                    return;
                } else if (newPin.length() != 6) {
                    baseClickListener2.newPinInput.setError("New 6 digit pin");
                    baseClickListener2.newPinInput.requestFocus();
                    return;
                } else if (!confirmPin.equalsIgnoreCase(newPin)) {
                    baseClickListener2.confirmPinInput.setError("Confirm pin is not matched");
                    baseClickListener2.confirmPinInput.requestFocus();
                    return;
                } else {
                    Helper.hideKeyboard(baseClickListener2);
                    baseClickListener2.loading.show();

                    JSONObject jsonBody2 = new JSONObject();
                    try {
                        jsonBody2.put("oldPin", currentPin);
                        // The confirmation is what gets sent as newPin; after the check above it
                        // matches newPin apart from letter case.
                        jsonBody2.put("newPin", confirmPin);
                    } catch (JSONException e2) {
                        throw new RuntimeException(e2);
                    }

                    RequestQueue queue2 = Volley.newRequestQueue(baseClickListener2);

                    // Mode 3 success clears the three PIN fields when the reply has "message";
                    // mode 4 error dismisses the loader and shows a toast.
                    Request<JSONObject> pinRequest = new Profile.AuthorizedRequest(baseClickListener2, Request.Method.POST,
                            baseClickListener2.changePinUrl, jsonBody2,
                            new ProfileResponseListener(baseClickListener2, 3),
                            new ProfileResponseListener(baseClickListener2, 4));

                    pinRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue2.add(pinRequest);
                    return;
                }
            case 2:
                Profile updatePasswordAction = this.profile;
                String currentPassword = InputUtils.textOf(updatePasswordAction.currentPasswordInput);
                String newPassword = InputUtils.textOf(updatePasswordAction.newPasswordInput);
                String confirmNewPassword = InputUtils.textOf(updatePasswordAction.confirmPasswordInput);

                // These checks do not return individually; each failure skips the else block and
                // reaches the return after the chain, so no request is sent.
                if (currentPassword.isEmpty()) {
                    updatePasswordAction.currentPasswordInput.setError("Current Password");
                    updatePasswordAction.currentPasswordInput.requestFocus();
                } else if (newPassword.length() < 6) {
                    updatePasswordAction.newPasswordInput.setError("Minimum 6 digits password");
                    updatePasswordAction.newPasswordInput.requestFocus();
                } else if (!confirmNewPassword.equals(newPassword)) {
                    updatePasswordAction.confirmPasswordInput.setError("Confirm password is not matched");
                    updatePasswordAction.confirmPasswordInput.requestFocus();
                } else {
                    Helper.hideKeyboard(updatePasswordAction); // Close keyboard
                    updatePasswordAction.loading.show();

                    JSONObject body = new JSONObject();
                    try {
                        body.put("oldPassword", currentPassword);
                        body.put("newPassword", confirmNewPassword);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    RequestQueue passwordQueue = Volley.newRequestQueue(updatePasswordAction);
                    // Mode 1 success clears the password fields; mode 2 error dismisses the loader
                    // and shows a toast.
                    Request<JSONObject> passwordRequest = new Profile.AuthorizedRequest(updatePasswordAction, Request.Method.POST,
                            updatePasswordAction.changePasswordUrl, body,
                            new ProfileResponseListener(updatePasswordAction, 1),
                            new ProfileResponseListener(updatePasswordAction, 2));
                    passwordRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    passwordQueue.add(passwordRequest);
                }

                return;
            case 3:
                int i = Profile.INITIAL_STATE;
                profile.finish();
                return;
            case 4:
                int state = Profile.INITIAL_STATE;
                AlertDialog.Builder builder = new AlertDialog.Builder(profile);
                builder.setTitle("Choose an option");
                String[] options = {"Take Photo", "Choose from Gallery"};
                // ImagePickerDialogListener mode 1 receives the index of the chosen entry, in the
                // order of the options array.
                builder.setItems(options, new ImagePickerDialogListener(profile, 1));
                builder.create().show();
                return;
            default:
                // The loader appears at once, and the logout request itself is sent 1000 ms later
                // by ProfileDelayedRunnable mode 0 on this thread's looper.
                profile.loading.show();
                new Handler().postDelayed(new ProfileDelayedRunnable(profile, 0), 1000);
                return;
        }
    }
}
