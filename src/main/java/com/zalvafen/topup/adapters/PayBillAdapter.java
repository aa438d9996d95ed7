/*
 * Shows billers as selectable tiles for the PayBill screen, each with a name and a Glide-loaded
 * logo. selectedPosition marks at most one chosen tile, which is drawn with a second background. A
 * tap stores the tapped position, rebinds every row and writes the biller id and the tile's layout
 * into the PayBill held by the controller. Selection therefore lives in two places, this adapter's
 * index and the PayBill fields, and both are set in the same click.
 */
package com.zalvafen.topup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvafen.topup.model.PayBillModel;
import com.zalvafen.topup.screens.PayBill;
import com.zalvafen.topup.screens.PayBillErrorListener;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class PayBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList items;
    public final PayBillErrorListener controller;
    public final PayBill activity;
    /**
     * -1 means nothing is selected, so every tile draws the first background until a tap.
     */
    public int selectedPosition = -1;

    public interface OnPayBillClick {
    }

    public PayBillAdapter(PayBill activity, ArrayList items, PayBillErrorListener controller) {
        this.activity = activity;
        this.items = items;
        this.controller = controller;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.m_banking_item_lay, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        PayBillModel model = (PayBillModel) this.items.get(position);
        holder.name.setText(model.name);
        // The cast selects Glide's Context overload for the activity.
        Glide.with((Context) this.activity).load(model.logo).into(holder.logo);
        View linearLayout = holder.layout;
        // The background is set in both branches so a recycled tile never keeps the selected look.
        if (position == this.selectedPosition) {
            linearLayout.setBackgroundResource(DrawableRes.button_graphics_two);
            holder.name.setTextColor(ContextCompat.getColor(this.activity, ColorIds.white));
        } else {
            linearLayout.setBackgroundResource(DrawableRes.button_graphics_one);
            holder.name.setTextColor(ContextCompat.getColor(this.activity, ColorIds.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The position is read at tap time because the bound position can be stale after
                // list changes; during a pending layout it is -1 (NO_POSITION), which leaves no
                // tile highlighted.
                PayBillAdapter.this.selectedPosition = holder.getAdapterPosition();
                // Rebinding all rows lets the previously selected tile switch back to the normal
                // background.
                notifyDataSetChanged();
                LinearLayout linearLayout = holder.layout;
                // The controller's PayBill gets the chosen biller's id and this row's layout view.
                // It keeps the view itself, not a copy.
                PayBill payBill = PayBillAdapter.this.controller.bill;
                // String.valueOf turns the id into text, so an id of 12 is stored as "12".
                payBill.selectedBillerId = String.valueOf(model.id);
                payBill.providerContainer = linearLayout;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The tile container whose background marks selection.
         */
        public final LinearLayout layout;
        public final ImageView logo;
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            this.logo = itemView.findViewById(ViewIds.item_logo);
            this.name = itemView.findViewById(ViewIds.item_name);
            this.layout = itemView.findViewById(ViewIds.mBankLay);
        }
    }
}
