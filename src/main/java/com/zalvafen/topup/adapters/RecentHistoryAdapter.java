/*
 * Shows HistoryModel entries as rows of the item_history layout, one row per element of the public
 * items list, which must be assigned before the adapter is asked for a count. Row views are looked
 * up once when a holder is created and filled in on each bind.
 */
package com.zalvafen.topup.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.topup.model.HistoryModel;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.resources.LayoutIds;

public class RecentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public ArrayList<HistoryModel> items ;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder fields stay null until onCreateViewHolder assigns them after construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText,amountText,dateText;
        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        ViewHolder holder = (ViewHolder) holder_;
        HistoryModel itemModel = items.get(position);
        holder.typeText.setText(itemModel.historyType);
        // Prefixes the taka sign and a space, so an amount of 500 shows as "৳ 500".
        holder.amountText.setText("৳ " + itemModel.amount);
        holder.dateText.setText(itemModel.createdAt);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_history, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.typeText = view.findViewById(ViewIds.tvType);
        holder.amountText = view.findViewById(ViewIds.tvAmount);
        holder.dateText = view.findViewById(ViewIds.tvDate);
        return holder;
    }
}
