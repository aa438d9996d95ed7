/*
 * Full-width dialog fragment that shows a message and a WhatsApp contact card, and cannot be
 * closed with the back key or by tapping outside. The message and number come from the fragment
 * arguments "arg_msg" and "arg_whatsapp". Tapping the card opens a WhatsApp chat link for that
 * number, or shows a toast if no app can open it. Window sizing is done in onStart because the
 * dialog and its window exist only after onCreateDialog.
 */
package com.zalvafen.topup.extras;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class InfoBannerDialog extends DialogFragment {

    @Override
    public final void onStart() {
        super.onStart();

        Dialog _dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and then the window setup
        // is skipped.
        if (_dialog != null && _dialog.getWindow() != null) {
            Window window = _dialog.getWindow();
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The window fills the screen width and wraps the content height. The transparent
            // background lets the layout's card edges show.
            window.setLayout(width, height);
            window.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent));
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog _dialog = super.onCreateDialog(savedInstanceState);
        // Blocks closing on outside touch on the dialog itself. The back key is blocked by
        // setCancelable(false) in onCreate.
        _dialog.setCanceledOnTouchOutside(false);
        return _dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment's setCancelable is the call that takes effect. The dialog is created after
        // onCreate, so getDialog here is normally null and the second call is skipped.
        setCancelable(false);
        Dialog _dialog = getDialog();
        if (_dialog != null) {
            _dialog.setCancelable(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.dialog_info_banner, container, false);

        TextView infoBannerText = v.findViewById(ViewIds.infoBannerText);
        CardView wpCardLay = v.findViewById(ViewIds.wpCardLay);

        BaseBundle args = getArguments();
        // Missing arguments or keys fall back to empty strings, so the banner shows no text and
        // the link carries no number.
        String msg = args != null ? args.getString("arg_msg", "") : "";
        String whatsapp = args != null ? args.getString("arg_whatsapp", "") : "";

        infoBannerText.setText(msg);
        wpCardLay.setOnClickListener(view -> {
            try {
                // ActivityNotFoundException means no app can handle the link. It is caught and
                // turned into a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + whatsapp)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(requireContext(), "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            }
        });

        return v;
    }
}
