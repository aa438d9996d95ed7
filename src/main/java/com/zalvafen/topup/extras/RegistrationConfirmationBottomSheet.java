/*
 * Bottom sheet that shows the sign-up details and selfie from its arguments for a last check
 * before registering. Submit is tied to the terms box and follows its checked state. Submit closes
 * the sheet and hands the same argument bundle to the host PinInputActivity, while cancel closes
 * the sheet and finishes that activity. The sheet has to be hosted by a PinInputActivity, or the
 * cast in the submit handler fails.
 */
package com.zalvafen.topup.extras;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.zalvafen.topup.auth.PinInputActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class RegistrationConfirmationBottomSheet extends BottomSheetDialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // The layout is inflated with no parent and set directly as the dialog's content.
        View view = View.inflate(getContext(), LayoutIds.bottom_sheet_confirm_registration, null);
        dialog.setContentView(view);

        ImageView ivSelfie = view.findViewById(ViewIds.ivSelfie);
        TextView tvUserInfo = view.findViewById(ViewIds.tvUserInfo);
        MaterialCheckBox checkTerms = view.findViewById(ViewIds.checkTerms);
        Button btnSubmit = view.findViewById(ViewIds.btnSubmit);
        Button btnCancel = view.findViewById(ViewIds.btnCancel);

        BaseBundle args = getArguments();
        if (args != null) {
            String name = args.getString("name");
            String country = args.getString("country");
            String phone = args.getString("phone");
            String type = args.getString("type");
            String email = args.getString("email");
            String password = args.getString("password");
            String pin = args.getString("pin");
            // Type codes are shown as labels: "user" becomes Personal, "retailer" becomes Agent,
            // and any other value is shown unchanged.
            if (type.equals("user")) {
                type = "Personal";
            } else if (type.equals("retailer")) {
                type = "Agent";
            }
            tvUserInfo.setText("Name: " + name + "\nEmail: " + email + "\nPhone: " + phone + "\nCountry: " + country + "\nType: " + type + "\nPin: " + pin + "\nPassword: " + password);
            // The selfie taken on the selfie screen, saved as a JPEG file.
            String selfie = args.getString("selfie");
            // The image is decoded from the file path only when a path was passed.
            if (selfie != null) {
                ivSelfie.setImageBitmap(BitmapFactory.decodeFile(selfie));
            }
        }

        // The submit button's enabled state follows the box. Before the first change, its state
        // comes from the layout.
        checkTerms.setOnCheckedChangeListener(new ButtonEnableListener(btnSubmit));
        // Submit closes the sheet and has the PIN screen behind it send the registration.
        btnSubmit.setOnClickListener(v -> {
            // The activity is fetched before dismiss, while the fragment is certain to still be
            // attached.
            PinInputActivity activity = (PinInputActivity) requireActivity();
            dismiss();
            activity.submitRegistration(args);
        });
        // kind 0 makes the listener treat this as the registration sheet: it dismisses the sheet
        // and finishes the host activity.
        btnCancel.setOnClickListener(new DismissClickListener(this, 0));

        return dialog;
    }
}
