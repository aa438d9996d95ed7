package com.zalvafen.topup.adapters;

import C3.l_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvafen.topup.fragments.SendErrorListener;
import com.zalvafen.topup.model.MBankingModel;

import java.util.ArrayList;

import m0.Y_2;
import m0.z_2;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Shows a list of MBankingModel entries, each as a logo and a name. The items list is held as
 * given, and its size is the row count.
 */
public class HomeMobileBankingAdapter extends z_2 {
    public final ArrayList items;
    public final SendErrorListener clickListener;
    public final Context context;

    public interface OnMBankingClick {
    }
    public HomeMobileBankingAdapter(Context context, ArrayList items, SendErrorListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }
    @Override
    public Y_2 g(ViewGroup parent, int viewType) {
        // The parent supplies the layout params. With false, the view is returned unattached, and
        // the caller decides when to attach it.
        View view = LayoutInflater.from(context)
                .inflate(LayoutIds.home_m_banking_item_lay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void f(Y_2 holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // items is a raw ArrayList, so every element must be an MBankingModel or this cast throws.
        MBankingModel item = (MBankingModel) items.get(position);

        Glide.with(context)
                .r(item.logo)
                .into(h.logo);

        h.name.setText(item.name);

        h.f.setOnClickListener(new l_2(this, item, 3));
    }

    @Override
    public int a() {
        return items.size();
    }

    public static class ViewHolder extends Y_2 {
        public final ImageView logo;
        public final TextView name;
        public ViewHolder(View itemView){
            super(itemView);
            logo = itemView.findViewById(ViewIds.item_logo);
            name = itemView.findViewById(ViewIds.item_name);
        }
    }
}
