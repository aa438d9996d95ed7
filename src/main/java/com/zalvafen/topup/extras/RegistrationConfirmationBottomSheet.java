package com.zalvafen.topup.extras;

import C3.l_2;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;

import k3.g_2;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class RegistrationConfirmationBottomSheet extends g_2 {
    @Override
    public final Dialog U(Bundle savedInstanceState) {
        k3.f dialog = (k3.f) super.U(savedInstanceState);

        View view = View.inflate(n(), LayoutIds.bottom_sheet_confirm_registration, null);
        dialog.setContentView(view);

        ImageView ivSelfie = view.findViewById(ViewIds.ivSelfie);
        TextView tvUserInfo = view.findViewById(ViewIds.tvUserInfo);
        MaterialCheckBox checkTerms = view.findViewById(ViewIds.checkTerms);
        Button btnSubmit = view.findViewById(ViewIds.btnSubmit);
        Button btnCancel = view.findViewById(ViewIds.btnCancel);

        BaseBundle args = this.m;
        if (args != null) {
            String name = args.getString("name");
            String country = args.getString("country");
            String phone = args.getString("phone");
            String type = args.getString("type");
            String email = args.getString("email");
            String password = args.getString("password");
            String pin = args.getString("pin");
            if (type.equals("user")) {
                type = "Personal";
            } else if (type.equals("retailer")) {
                type = "Agent";
            }
            tvUserInfo.setText("Name: " + name + "\nEmail: " + email + "\nPhone: " + phone + "\nCountry: " + country + "\nType: " + type + "\nPin: " + pin + "\nPassword: " + password);
        }

        checkTerms.setOnCheckedChangeListener(new ButtonEnableListener(btnSubmit));
        btnSubmit.setOnClickListener(new l_2(this, args, 7));
        btnCancel.setOnClickListener(new DismissClickListener(this, 0));

        return dialog;
    }
}
