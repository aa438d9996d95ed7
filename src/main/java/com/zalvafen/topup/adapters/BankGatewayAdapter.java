/*
 * Binds each BankGateway to a card: Glide loads its logo into the image, and its name and country
 * fill two text views. A tap passes the bound object itself, not a position, to the listener, so
 * the handler receives the entry that was shown when the row was bound.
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
import com.zalvafen.topup.model.BankGateway;

import java.util.ArrayList;

/**
 * The bank accounts that take add-money transfers, one card each with the bank's logo, name and
 * country. A tap hands the account to the listener.
 */
public class BankGatewayAdapter extends RecyclerView.Adapter<BankGatewayAdapter.ViewHolder> {

    /**
     * Receives the account whose card was tapped.
     */
    public interface OnBankGatewayClick {
        void onBankGatewaySelected(BankGateway bankGateway);
    }

    public final Context context;
    /**
     * Held by reference; changes the caller makes later show only after a notify call.
     */
    public final ArrayList<BankGateway> gateways;
    public final OnBankGatewayClick listener;

    public BankGatewayAdapter(Context context, ArrayList<BankGateway> gateways, OnBankGatewayClick listener) {
        this.context = context;
        this.gateways = gateways;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bank_gateway_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BankGateway gateway = gateways.get(position);
        // Glide loads asynchronously. Given a recycled holder, it replaces any pending load for
        // that image view, so a fast scroll does not leave another bank's logo on the card.
        Glide.with(context).load(gateway.getLogo()).into(holder.logo);
        holder.nameText.setText(gateway.getName());
        holder.countryText.setText(gateway.getCountry());
        // The lambda captures the gateway from this bind, so each rebind replaces the listener
        // with one for the current entry.
        holder.itemView.setOnClickListener(v -> listener.onBankGatewaySelected(gateway));
    }

    @Override
    public int getItemCount() {
        return gateways.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logo;
        public final TextView nameText, countryText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.logo = itemView.findViewById(R.id.bankGatewayLogo);
            this.nameText = itemView.findViewById(R.id.bankGatewayNameTv);
            this.countryText = itemView.findViewById(R.id.bankGatewayCountryTv);
        }
    }
}
