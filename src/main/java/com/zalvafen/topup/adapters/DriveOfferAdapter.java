/*
 * Lists DriveOffer entries in rows. Each row's title joins the operator and the pack name with one
 * space, the second text shows the validity as given, and the third shows the price with a taka
 * sign and two decimals. A tap builds a new DrivePurchase from the adapter's context and that
 * row's offer, then shows it.
 */
package com.zalvafen.topup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.DrivePurchase;
import com.zalvafen.topup.model.DriveOffer;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The drive offers of the Offers tab: operator and pack, validity and price. A tapped row opens
 * DrivePurchase for that pack.
 */
public class DriveOfferAdapter extends RecyclerView.Adapter<DriveOfferAdapter.ViewHolder> {
    public final Context context;
    /**
     * Held by reference; the rows follow changes to the list only after a notify call.
     */
    public final ArrayList<DriveOffer> offers;

    public DriveOfferAdapter(Context context, ArrayList<DriveOffer> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drive_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DriveOffer offer = offers.get(position);
        holder.titleText.setText(offer.operator + " " + offer.name);
        holder.validityText.setText(offer.validity);
        // Locale.US fixes the decimal point and the digits whatever the device locale is. %.2f
        // rounds to two places, so an amount of 49.5 shows as ৳49.50.
        holder.amountText.setText(String.format(Locale.US, "৳%.2f", offer.amount));
        // A fresh DrivePurchase is made on each tap and uses the adapter's context, not the row's.
        holder.itemView.setOnClickListener(v -> new DrivePurchase(context, offer).show());
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText, validityText, amountText;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            validityText = itemView.findViewById(R.id.tvDate);
            amountText = itemView.findViewById(R.id.amountTv);
        }
    }
}
