/*
 * Binds each ExchangeRates entry to a page: Glide loads its flag, and the currency name, the rate
 * with a taka sign and the percentRate text fill three text views. The adapter has no constructor
 * arguments, so both of its fields are set from outside.
 */
package com.zalvafen.topup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvafen.topup.R;
import com.zalvafen.topup.model.ExchangeRates;

import java.util.ArrayList;

/**
 * Pages of the profile tab's exchange-rate carousel, one ExchangeRates each. The caller sets
 * rates and context before the pager shows it.
 */
public class ExchangeAdapter extends RecyclerView.Adapter<ExchangeAdapter.ViewHolder> {
    /**
     * Both fields start as null. getItemCount reads rates and onCreateViewHolder uses context, so
     * both must be set before the adapter is attached, or these calls throw NullPointerException.
     */
    public ArrayList<ExchangeRates> rates;
    public Context context;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.exchange_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExchangeRates rate = rates.get(position);
        Glide.with(context).load(rate.flag).into(holder.flagImage);
        holder.nameText.setText(rate.currencyName);
        // Concatenation prints the rate exactly as it is stored, with no rounding; for example,
        // 117.5 gives "117.5 ৳".
        holder.rateText.setText(rate.exchangeRate + " ৳");
        // Passed straight to setText, with no suffix and no formatting.
        holder.percentText.setText(rate.percentRate);
    }

    @Override
    public int getItemCount() {
        return rates.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView flagImage;
        public final TextView nameText, rateText, percentText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.flagImage = itemView.findViewById(R.id.exchangeFlag);
            this.nameText = itemView.findViewById(R.id.exchangeNameTv);
            this.rateText = itemView.findViewById(R.id.exchangeRateTv);
            this.percentText = itemView.findViewById(R.id.exchangePercentTv);
        }
    }
}
