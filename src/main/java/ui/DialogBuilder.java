package ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * An AlertDialog builder whose list items and item listener are set through params.
 */
public final class DialogBuilder {
    public final Params params = new Params();
    public final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialog create() {
        builder.setItems(params.items, params.itemClickListener);
        return builder.create();
    }

    public static final class Params {
        public CharSequence[] items;
        public DialogInterface.OnClickListener itemClickListener;
    }
}
