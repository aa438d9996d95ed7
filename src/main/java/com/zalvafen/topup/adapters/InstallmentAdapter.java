/*
 * Lists the installments of a bill, each row showing the bill number, amount and last date as
 * labelled text, plus a status button. The status string picks the button's label and tint:
 * "unpaid" gives a red Pay button and "paid" a green Paid button, both matched case-sensitively.
 * Rows are inflated from the InstallmentsActivity, which also supplies the color lookups.
 */
package com.zalvafen.topup.adapters;

import androidx.core.content.ContextCompat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.topup.model.Installment;
import com.zalvafen.topup.screens.InstallmentsActivity;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class InstallmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final InstallmentsActivity activity;
    /**
     * Raw list whose elements are cast to Installment on bind.
     */
    public final ArrayList items;

    public InstallmentAdapter(InstallmentsActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.installments_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Installment installment = (Installment) this.items.get(position);
        // Values are concatenated as they are, so bill number 42 shows as "Bill No: #42" and a
        // null field shows as the text "null".
        holder.billNoText.setText("Bill No: #" + installment.billNo);
        holder.dueText.setText("Amount: " + installment.amount);
        holder.dateText.setText("Last Date: " + installment.lastDate);
        // The equals calls are made on status itself, so a null status throws
        // NullPointerException; any value other than the two handled ones leaves the button
        // untouched.
        String status = installment.status;
        InstallmentsActivity installmentsActivity = this.activity;
        TextView button = holder.payButton;
        if (status.equals("unpaid")) {
            button.setText("Pay");
            // Both cases share one background drawable and differ only in label and tint.
            button.setBackgroundResource(DrawableRes.button_graphics_one);
            button.setBackgroundTintList(ContextCompat.getColorStateList(installmentsActivity, ColorIds.red));
        } else if (status.equals("paid")) {
            button.setText("Paid");
            button.setBackgroundResource(DrawableRes.button_graphics_one);
            button.setBackgroundTintList(ContextCompat.getColorStateList(installmentsActivity, ColorIds.green));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView billNoText;
        public final TextView dateText;
        public final TextView dueText;
        public final TextView payButton;

        public ViewHolder(View itemView) {
            super(itemView);
            // Child views are found once per holder rather than on every bind.
            this.billNoText = itemView.findViewById(ViewIds.billNoTv);
            this.dueText = itemView.findViewById(ViewIds.dueTv);
            this.dateText = itemView.findViewById(ViewIds.dateTv);
            this.payButton = itemView.findViewById(ViewIds.payBTn);
        }
    }
}
