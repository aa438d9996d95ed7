/*
 * Shows mobile-banking entries as rows with a logo and a name. Each row is inflated from one
 * layout and filled from the MBankingModel at the same position in the given list. Logos load
 * through Glide into the row's image view, and a tap on any row starts AllBanksActivity from the
 * stored context. The list is read directly on every bind and count, so the caller changes it and
 * then notifies the adapter.
 */
package com.zalvafen.topup.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvafen.topup.fragments.SendErrorListener;
import com.zalvafen.topup.model.MBankingModel;
import com.zalvafen.topup.screens.AllBanksActivity;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class HomeMobileBankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list whose elements are cast to MBankingModel on bind, so an element of any other type
     * fails with ClassCastException only when its row is shown.
     */
    public final ArrayList items;
    public final SendErrorListener clickListener;
    /**
     * Serves as the inflater source, the Glide context and the context that starts the next
     * activity.
     */
    public final Context context;

    public interface OnMBankingClick {
    }
    public HomeMobileBankingAdapter(Context context, ArrayList items, SendErrorListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(LayoutIds.home_m_banking_item_lay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        MBankingModel item = (MBankingModel) items.get(position);

        // Glide loads the logo asynchronously and replaces any earlier request on the same
        // recycled image view, so a reused row does not end up with a previous row's logo.
        Glide.with(context)
                .load(item.logo)
                .into(h.logo);

        h.name.setText(item.name);

        // A row opens the mobile-banking provider list, where the user picks the provider to
        // send money or cash out with.
        h.itemView.setOnClickListener(v ->
                context.startActivity(new Intent(context, AllBanksActivity.class)));
    }

    /**
     * The row count follows the backing list's size, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logo;
        public final TextView name;
        public ViewHolder(View itemView){
            super(itemView);
            // Both child views are found once per holder rather than on every bind.
            logo = itemView.findViewById(ViewIds.item_logo);
            name = itemView.findViewById(ViewIds.item_name);
        }
    }
}
