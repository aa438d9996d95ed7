/*
 * Lists promo offers as cards with a title, a bonus line, details, a month-and-year date and a
 * copy button for the promo code. View references are looked up in onCreateViewHolder and stored
 * on the holder's mutable fields, then filled on each bind from the Promo at that position. A tap
 * on the card goes to the OnPromoClickListener, and a tap on the copy button passes the code to
 * Helper.copyToClipboard.
 */
package com.zalvafen.topup.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zalvafen.topup.extras.Helper;
import com.zalvafen.topup.model.Promo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class PromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPromoClickListener {
        void onPromoClick(Promo promo);
    }

    /**
     * Raw list whose elements are cast to Promo on bind.
     */
    public final ArrayList promos;
    public final OnPromoClickListener listener;
    public final Context context;

    public PromoAdapter(Context context, ArrayList promos, OnPromoClickListener listener) {
        this.context = context;
        this.promos = promos;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.item_promo, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // Views are looked up here rather than in the holder constructor, and a field stays null
        // if the layout lacks its id.
        holder.logo = view.findViewById(ViewIds.ivLogo);
        holder.titleText = view.findViewById(ViewIds.tvTitle);
        holder.bonusText = view.findViewById(ViewIds.tvBonus);
        holder.detailsText = view.findViewById(ViewIds.tvDetails);
        holder.dateText = view.findViewById(ViewIds.tvDate);
        TextView copyButton = view.findViewById(ViewIds.copyBtn);
        holder.copyButton = copyButton;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Promo promo = (Promo) this.promos.get(i);

        // A null or empty title falls back to "Promo Offer".
        viewHolder.titleText.setText(TextUtils.isEmpty(promo.title) ? "Promo Offer" : promo.title);
        StringBuilder bonusBuilder;
        String bonusText;
        // Only a bonusType of exactly "percentage" gives a percent label, so 10 becomes "10%
        // Bonus"; null or any other type is shown as a taka amount, so 50 becomes "৳50 Bonus".
        if (promo.bonusType != null && promo.bonusType.equals("percentage")) {
            bonusBuilder = new StringBuilder();
            bonusBuilder.append(promo.bonusAmount);
            bonusBuilder.append("% Bonus");
            bonusText = bonusBuilder.toString();
        } else {
            bonusBuilder = new StringBuilder();
            bonusBuilder.append("৳");
            bonusBuilder.append(promo.bonusAmount);
            bonusBuilder.append(" Bonus");
            bonusText = bonusBuilder.toString();
        }

        viewHolder.bonusText.setText(bonusText);
        TextUtils.isEmpty(promo.info);
        viewHolder.detailsText.setText(promo.details);
        ((RequestBuilder) Glide.with(this.context).load((String) null).placeholder(DrawableRes.promo_code)).into(viewHolder.logo);

        // Starts empty, so a missing date clears any text a recycled row still shows.
        String dateText = "";
        String rawDate = promo.date;
        if (!TextUtils.isEmpty(rawDate)) {
            try {
                // The input is read as year-month-day and rewritten as an abbreviated month name
                // and four-digit year; parse(String) ignores any text after the date part.
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(rawDate);
                // A fixed US locale keeps English month names whatever the device language is.
                dateText = new SimpleDateFormat("MMM yyyy", new Locale("en", "US")).format(date);
            } catch (ParseException e) {
                // Unparseable dates are shown as received
                dateText = rawDate;
            }
        }

        viewHolder.dateText.setText(dateText);
        // Both handlers capture this bind's Promo and are replaced on each bind, so a recycled row
        // acts on the promo it shows now.
        viewHolder.itemView.setOnClickListener(v -> listener.onPromoClick(promo));
        viewHolder.copyButton.setOnClickListener(v -> Helper.copyToClipboard(context, promo.code));
    }

    @Override
    public int getItemCount() {
        return this.promos.size();
    }

    /**
     * Fields are non-final because onCreateViewHolder fills them after construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView bonusText;
        public TextView dateText;
        public TextView detailsText;
        public ImageView logo;
        public TextView titleText;
        public TextView copyButton;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
