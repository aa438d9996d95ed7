package com.zalvafen.topup.extras;

import C3.l_2;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.n_2;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class InfoBannerDialog extends n_2 {

    @Override
    public final void H() {
        super.H();

        Dialog _dialog = m0;
        if (_dialog != null && _dialog.getWindow() != null) {
            Window window = _dialog.getWindow();
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
            window.setBackgroundDrawable(E.a_2.b(N(), android.R.color.transparent));
        }
    }

    @Override
    public final Dialog U(Bundle savedInstanceState) {
        Dialog _dialog = super.U(savedInstanceState);
        _dialog.setCanceledOnTouchOutside(false);
        return _dialog;
    }

    @Override
    public final void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);

        h0 = false;
        Dialog _dialog = m0;
        if (_dialog != null) {
            _dialog.setCancelable(false);
        }
    }

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(LayoutIds.dialog_info_banner, container, false);

        TextView infoBannerText = v.findViewById(ViewIds.infoBannerText);
        CardView wpCardLay = v.findViewById(ViewIds.wpCardLay);

        BaseBundle args = m;
        String msg = args != null ? args.getString("arg_msg", "") : "";
        String whatsapp = args != null ? args.getString("arg_whatsapp", "") : "";

        infoBannerText.setText(msg);
        wpCardLay.setOnClickListener(new l_2(this, whatsapp, 6));

        return v;
    }
}
