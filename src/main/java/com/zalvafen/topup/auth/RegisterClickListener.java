/*
 * Handles RegisterActivity's buttons across a two-step form. Mode 0 closes the screen. Mode 1
 * checks nameField, the password and its confirmation, stores the name as email and the
 * confirmation as password on the activity, fades the form out, and then shows the success view
 * through DeferredUiAction mode 4. Any other mode checks the first and last names and starts
 * UserVerifyActivity with all the collected data.
 */
package com.zalvafen.topup.auth;

import android.content.Intent;
import android.view.View;

import com.zalvafen.topup.extras.Helper;

public final class RegisterClickListener implements View.OnClickListener {
    public final int mode;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                break;

            case 1:
                // The values are not trimmed, so a name of only spaces passes the empty check.
                String name = activity.nameField.getText().toString();
                String password = activity.passwordField.getText().toString();
                String confirmPass = activity.confirmPasswordField.getText().toString();

                if (name.isEmpty()) {
                    activity.nameField.setError("Enter your email");
                    activity.nameField.requestFocus();
                    break;
                }

                if (password.length() < 6) {
                    activity.passwordField.setError("Minimum password is 6 digits");
                    activity.passwordField.requestFocus();
                    break;
                }

                // equals is case sensitive, so "Secret1" and "secret1" do not match.
                if (!confirmPass.equals(password)) {
                    activity.confirmPasswordField.setError("Confirm password is not matched");
                    activity.confirmPasswordField.requestFocus();
                    break;
                }

                // These are kept on the activity so that the second step, the default branch, can
                // read them after the form is hidden.
                activity.email = name;
                activity.password = confirmPass;

                Helper.hideKeyboard(activity);

                // After the 300 ms fade-out, the end action hides the form and fades in the
                // success view. withEndAction only runs if the animation ends normally, not if it
                // is canceled.
                activity.formView.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction(new DeferredUiAction(4, activity))
                        .start();
                break;

            default:
                String firstName = activity.firstNameField.getText().toString();
                String lastName = activity.lastNameField.getText().toString();
                // The phone is passed on without any check, so it can be empty.
                String phone = activity.phoneField.getText().toString();

                if (firstName.isEmpty()) {
                    activity.firstNameField.setError("Enter first name");
                    activity.firstNameField.requestFocus();
                    break;
                }

                if (lastName.isEmpty()) {
                    activity.lastNameField.requestFocus();
                    activity.lastNameField.setError("Enter last name");
                    break;
                }

                Helper.hideKeyboard(activity);

                Intent intent = new Intent(activity, UserVerifyActivity.class);
                // The name is joined with one space, so "Ana" and "Lee" become "Ana Lee".
                intent.putExtra("name", firstName + " " + lastName);
                intent.putExtra("country", activity.country);
                intent.putExtra("email", activity.email);
                intent.putExtra("password", activity.password);
                intent.putExtra("phone", phone);
                intent.putExtra("type", "user");
                intent.putExtra("activity", "register");
                activity.startActivity(intent);
                // Finishing means Back from verification does not return to the filled-in form.
                activity.finish();
                break;
        }
    }
}
