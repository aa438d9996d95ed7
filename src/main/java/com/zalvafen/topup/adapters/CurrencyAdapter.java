package com.zalvafen.topup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvafen.topup.R;
import com.zalvafen.topup.model.CurrencyItem;

import java.util.List;

/**
 * Spinner adapter for the currency converters. The closed spinner and its drop-down show the same
 * row: the flag and the currency code. The list is shared with the caller, so the caller fills it
 * and then calls notifyDataSetChanged.
 */
public class CurrencyAdapter extends ArrayAdapter<CurrencyItem> {

    public CurrencyAdapter(Context context, int resource, List<CurrencyItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    private View bindRow(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.item_currency, parent, false);
        }
        CurrencyItem item = getItem(position);
        ImageView flagView = row.findViewById(R.id.currencyFlag);
        TextView codeView = row.findViewById(R.id.currencyCode);
        if (item != null) {
            codeView.setText(item.code);
            // Currencies known only from a rate table have no flag, so the image stays empty.
            if (item.flag != null && !item.flag.isEmpty()) {
                Glide.with(getContext()).load(item.flag).into(flagView);
            } else {
                flagView.setImageDrawable(null);
            }
        }
        return row;
    }
}
