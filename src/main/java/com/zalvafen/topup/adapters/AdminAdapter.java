/*
 * Builds one row per entry of the given list and shows that entry's name. Each row gets a click
 * listener that receives this adapter and the bound position, so the handler can read items
 * itself.
 */
package com.zalvafen.topup.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvafen.topup.R;
import com.zalvafen.topup.model.Users;

import java.util.ArrayList;

/**
 * The support agents of the chat screen, one row each. A tap opens the message screen for that
 * agent (AdminClickListener).
 */
public class AdminAdapter extends RecyclerView.Adapter<AdminAdapter.ViewHolder> {
    public final Activity activity;
    /**
     * Held by reference, not copied; after the caller changes the list, a notify call is needed
     * before the rows update.
     */
    public final ArrayList<Users> items;

    public AdminAdapter(Activity activity, ArrayList<Users> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.admin_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).name);
        // The listener keeps the position passed at bind time, so rows must be rebound (for
        // example with notifyDataSetChanged) after the list shifts.
        holder.itemView.setOnClickListener(new AdminClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.adminNameTv);
        }
    }
}
