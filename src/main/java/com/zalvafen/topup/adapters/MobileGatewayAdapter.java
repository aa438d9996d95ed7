/*
 * Lists payment gateways as rows showing a logo, name, sending type and account number, and
 * reports which gateway the user tapped. Each bind attaches a click handler that captures that
 * row's MobileGateway and passes it to the OnGatewayOneMethod listener given to the constructor.
 * Logos load through Glide from each gateway's logo value.
 */
package com.zalvafen.topup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvafen.topup.model.MobileGateway;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class MobileGatewayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnGatewayOneMethod {
        /**
         * Receives the same MobileGateway object held in the list, not a copy.
         */
        void onGatewaySelected(MobileGateway mobileGateway);
    }

    /**
     * Raw list whose elements are cast to MobileGateway on bind.
     */
    public final ArrayList gateways;
    /**
     * Called on tap with no null check, so a null listener fails only when a row is tapped.
     */
    public final OnGatewayOneMethod listener;
    public final Context context;

    public MobileGatewayAdapter(Context context, ArrayList gateways, OnGatewayOneMethod listener) {
        this.context = context;
        this.gateways = gateways;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(LayoutIds.mobile_gateway_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MobileGateway mobileGateway = (MobileGateway) this.gateways.get(i);
        Glide.with(this.context).load(mobileGateway.logo).into(viewHolder.logo);
        viewHolder.nameText.setText(mobileGateway.name);
        viewHolder.transactionTypeText.setText(mobileGateway.sendingType);
        viewHolder.numberText.setText(mobileGateway.number);
        // The handler is replaced on every bind, so a recycled row reports the gateway bound to it
        // now rather than the one it showed before.
        viewHolder.itemView.setOnClickListener(v -> listener.onGatewaySelected(mobileGateway));
    }

    @Override
    public int getItemCount() {
        return this.gateways.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logo;
        public final TextView numberText;
        public final TextView nameText;
        public final TextView transactionTypeText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Child views are found once per holder rather than on every bind.
            this.nameText = itemView.findViewById(ViewIds.nameTv);
            this.transactionTypeText = itemView.findViewById(ViewIds.transactionTypeTv);
            this.numberText = itemView.findViewById(ViewIds.numberTv);
            this.logo = itemView.findViewById(ViewIds.itemLogo);
        }
    }
}
