/*
 * Click listener with three behaviours chosen by mode; what target and payload must be depends on
 * that mode. Modes 0 and 1 open a WhatsApp chat with the payload phone number through an
 * ACTION_VIEW intent on the send page, from the login holder's activity or from
 * CurrencyWithLoginRegActivity. Any other mode toggles an EditText between masked and plain text
 * and swaps the icon to match.
 */
package com.zalvafen.topup.auth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvafen.topup.R;

public final class PasswordToggleOrWhatsappClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object payload;

    public PasswordToggleOrWhatsappClickListener(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                String phone = (String) payload;
                LoginTarget loginTarget = (LoginTarget) target;
                Context context = loginTarget.activity;
                try {
                    // The phone is appended as given without URL encoding, and an empty phone
                    // still opens the page with no number.
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + phone);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context,
                            "Whatsapp \u0986\u09aa\u09a8\u09be\u09b0 \u09ab\u09cb\u09a8 \u098f \u0987\u09a8\u09cd\u09b8\u099f\u09b2 \u09a8\u09c7\u0987",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

            case 1:
                String waPhone = (String) payload;
                CurrencyWithLoginRegActivity currencyLoginRegActivity = (CurrencyWithLoginRegActivity) target;
                try {
                    Intent whatsappIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://api.whatsapp.com/send?phone=" + waPhone));
                    currencyLoginRegActivity.startActivity(whatsappIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(currencyLoginRegActivity,
                            "Whatsapp app not installed in your phone",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

            default:
                EditText field = (EditText) target;
                ImageView icon = (ImageView) payload;
                // When the text is masked, it is revealed and the icon becomes ic_hidden;
                // otherwise it is masked again and the icon becomes ic_show.
                if (field.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    field.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    icon.setImageResource(R.drawable.ic_hidden);
                } else {
                    field.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    icon.setImageResource(R.drawable.ic_show);
                }
                // Changing the transformation method can move the caret, so it is placed after the
                // last character to keep typing at the end.
                field.setSelection(field.getText().length());
                break;
        }
    }
}
