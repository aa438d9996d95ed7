/*
 * Opens an external chat link for a stored contact when a view is clicked, and the mode fixed at
 * construction chooses the URL form. Mode 0 builds a Telegram t.me link. Every other mode builds
 * the same WhatsApp send link, so mode 1 and the default differ only in being separate cases. If
 * no activity can handle the VIEW intent, the click shows a toast instead of crashing.
 */
package com.zalvafen.topup.screens;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens a chat link for the contact in an external app, started from the given screen (Complain
 * for modes 0 and 1, ChatActivity otherwise).
 */
public final class ContactLinkClickListener implements View.OnClickListener {

    // 0: Telegram link from Complain; 1: WhatsApp link from Complain; otherwise WhatsApp link from ChatActivity
    public final int mode;
    public final Context context;
    public final String contact;

    /**
     * The contact string is appended to the URL unescaped, so any characters it holds go into the
     * link exactly as they are.
     */
    public ContactLinkClickListener(Context context, String contact, int mode) {
        this.mode = mode;
        this.context = context;
        this.contact = contact;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {

            case 0: {
                String phone = contact;
                Context ctx = context;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://t.me/" + phone));
                    ctx.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Toast duration 1 is LENGTH_LONG, so this hint stays on screen longer than
                    // the WhatsApp toasts, which pass 0 (LENGTH_SHORT).
                    Toast.makeText(ctx, "Please Install Telegram", 1).show();
                }
                return;
            }

            case 1: {
                String phone = contact;
                Context ctx = context;
                try {
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + phone);
                    ctx.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ctx, "Whatsapp app not installed in your phone", 0).show();
                    e.printStackTrace();
                }
                return;
            }

            default: {
                String phone = contact;
                Context ctx = context;
                try {
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + phone);
                    ctx.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ctx, "Whatsapp app not installed in your phone", 0).show();
                    e.printStackTrace();
                }
                return;
            }

        }
    }
}
