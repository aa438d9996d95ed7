/*
 * Lists a user's loan records, each row showing the per-installment amount, the paid/total
 * installment count, the total and due amounts and a status badge. The status string drives two
 * things: the installment button, shown only for accepted or closed loans, and the badge's label
 * and tint. The button's click goes to an IndexedClickListener built with index 5 and this
 * adapter, so the handling lives in that listener.
 */
package com.zalvafen.topup.adapters;

import androidx.core.content.ContextCompat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.topup.model.LoanRecords;
import com.zalvafen.topup.screens.LoanRecordsActivity;

import java.util.ArrayList;

import listeners.IndexedClickListener;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class LoanRecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LoanRecordsActivity activity;
    /**
     * Raw list whose elements are cast to LoanRecords on bind.
     */
    public final ArrayList records;

    public LoanRecordsAdapter(LoanRecordsActivity activity, ArrayList records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.loan_history_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LoanRecords record = (LoanRecords) this.records.get(i);
        // The empty-string prefix turns the value into text; setText with a bare int would be read
        // as a string resource id.
        viewHolder.perInstallmentText.setText("" + record.perInstallment);
        viewHolder.statusText.setText(record.status);
        // For example, 2 paid of 6 total shows as "2/6".
        viewHolder.totalInstallmentsText.setText(record.paidInstallments + "/" + record.totalInstallments);
        viewHolder.totalAmountText.setText(record.totalAmount);
        viewHolder.totalDueAmountText.setText("" + record.totalDueAmount);
        // This check ignores case but the switch below does not, so "ACCEPTED" shows the button
        // yet keeps the raw status text. A recycled row may still show the button, so it is hidden
        // first and shown again only for these two statuses.
        viewHolder.installmentButton.setVisibility(View.GONE);
        if (record.status.equalsIgnoreCase("accepted") || record.status.equalsIgnoreCase("closed")) {
            viewHolder.installmentButton.setVisibility(View.VISIBLE);
            // A fresh listener is attached on each bind where the button becomes visible.
            viewHolder.installmentButton.setOnClickListener(new IndexedClickListener(5, this));
        }
        String status = record.status;
        LoanRecordsActivity loanRecordsActivity = this.activity;
        TextView view = viewHolder.statusText;
        // Matching here is exact and lower-case; any other value falls to default and keeps the
        // raw text already set on statusText.
        switch (status) {
            case "rejected":
                view.setText("Rejected");
                // All four statuses share one background drawable and differ in label and tint:
                // red for rejected, yellow for pending, blue for closed and green for accepted.
                view.setBackgroundResource(DrawableRes.button_graphics_one);
                view.setBackgroundTintList(ContextCompat.getColorStateList(loanRecordsActivity, ColorIds.red));
                return;
            case "pending":
                view.setText("Pending");
                view.setBackgroundResource(DrawableRes.button_graphics_one);
                view.setBackgroundTintList(ContextCompat.getColorStateList(loanRecordsActivity, ColorIds.yellow));
                return;
            case "closed":
                view.setText("Loan Closed");
                view.setBackgroundResource(DrawableRes.button_graphics_one);
                view.setBackgroundTintList(ContextCompat.getColorStateList(loanRecordsActivity, ColorIds.blue));
                return;
            case "accepted":
                view.setText("Accepted");
                view.setBackgroundResource(DrawableRes.button_graphics_one);
                view.setBackgroundTintList(ContextCompat.getColorStateList(loanRecordsActivity, ColorIds.green));
                return;
            default:
        }
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView installmentButton;
        public final TextView perInstallmentText;
        public final TextView statusText;
        public final TextView totalAmountText;
        public final TextView totalDueAmountText;
        public final TextView totalInstallmentsText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Child views are found once per holder rather than on every bind.
            this.totalDueAmountText = itemView.findViewById(ViewIds.totalDueAmountTv);
            this.totalInstallmentsText = itemView.findViewById(ViewIds.totalInstallments);
            this.statusText = itemView.findViewById(ViewIds.statusTv);
            this.totalAmountText = itemView.findViewById(ViewIds.totalAmountTv);
            this.perInstallmentText = itemView.findViewById(ViewIds.perInstallment);
            this.installmentButton = itemView.findViewById(ViewIds.installmentBtn);
        }
    }
}
