/*
 * Binds each HistoryItem. The type, status and date go straight into text views, and the amount
 * gets a taka prefix. The details map is flattened into one multi-line string, and the details
 * view is hidden when that string is empty, so a row with no details shows no blank gap.
 */
package com.zalvafen.topup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvafen.topup.R;
import com.zalvafen.topup.model.HistoryItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * The transaction history, one row per HistoryItem: type, amount, status, date and the
 * transaction's details as "key: value" lines.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<HistoryItem> items;

    public HistoryAdapter(Context context, ArrayList<HistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.history_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HistoryItem item = items.get(position);
        holder.typeText.setText(item.historyType);
        // The amount is concatenated as it stands; for example, 250 gives "৳ 250".
        holder.amountText.setText("৳ " + item.amount);
        holder.statusText.setText(item.status);
        holder.dateText.setText(item.createdAt);
        StringBuilder details = new StringBuilder();
        // Entries come out in the map's own iteration order, so the order of the lines depends on
        // the Map implementation that HistoryItem uses.
        for (Map.Entry<String, String> entry : item.details.entrySet()) {
            // The newline goes before every entry except the first, so there is no trailing
            // newline; for example, {a=1, b=2} gives "a: 1\nb: 2".
            if (details.length() > 0) {
                details.append('\n');
            }
            details.append(entry.getKey()).append(": ").append(entry.getValue());
        }
        holder.detailsText.setText(details);
        // Visibility is set on every bind, because a recycled row may still carry GONE from an
        // earlier item that had no details.
        holder.detailsText.setVisibility(details.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView typeText, amountText, statusText, dateText, detailsText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.typeText = itemView.findViewById(R.id.historyTypeTv);
            this.amountText = itemView.findViewById(R.id.historyAmountTv);
            this.statusText = itemView.findViewById(R.id.historyStatusTv);
            this.dateText = itemView.findViewById(R.id.historyDateTv);
            this.detailsText = itemView.findViewById(R.id.historyDetailsTv);
        }
    }
}
