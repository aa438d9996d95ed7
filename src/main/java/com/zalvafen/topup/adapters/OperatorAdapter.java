/*
 * Inflates the same row layout as the mobile-banking list and wraps it in a holder that caches no
 * child views. It is built with the default constructor and takes no data or listener.
 */
package com.zalvafen.topup.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class OperatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnOperatorClick {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutIds.m_banking_item_lay, parent, false);


        ViewHolder holder = new ViewHolder(v);


        ImageView iv = v.findViewById(ViewIds.item_logo);
        TextView tv = v.findViewById(ViewIds.item_name);

        LinearLayout mainContainer = v.findViewById(ViewIds.mBankLay);


        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    /**
     * Holds only the row view and caches no child views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
