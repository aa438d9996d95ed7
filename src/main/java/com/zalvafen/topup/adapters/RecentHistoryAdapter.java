package com.zalvafen.topup.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.topup.model.HistoryModel;

import java.util.ArrayList;

import m0.Y_2;
import m0.z_2;

import app.resources.ViewIds;
import app.resources.LayoutIds;

/**
 * Rows come from the public items list, which must be assigned before the list is shown; the count
 * reads items.size() with no null check.
 */
public class RecentHistoryAdapter extends z_2 {


    public ArrayList<HistoryModel> items ;

    @Override
    public int a() {
        return items.size();
    }

    public static class ViewHolder extends Y_2 {
        public TextView typeText,amountText,dateText;
        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void f(Y_2 holder_, int position) {
        ViewHolder holder = (ViewHolder) holder_;
        // Position indexes items directly, so items must not change size unless the adapter is
        // told.
        HistoryModel itemModel = items.get(position);
        holder.typeText.setText(itemModel.type);
        // The amount follows a taka sign and a space, concatenated as it stands with no number
        // formatting.
        holder.amountText.setText("৳ " + itemModel.amount);
        holder.dateText.setText(itemModel.date);

    }

    @Override
    public Y_2 g(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_history, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.typeText = view.findViewById(ViewIds.tvType);
        holder.amountText = view.findViewById(ViewIds.tvAmount);
        holder.dateText = view.findViewById(ViewIds.tvDate);
        return holder;
    }
}
