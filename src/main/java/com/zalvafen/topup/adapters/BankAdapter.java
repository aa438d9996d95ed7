/*
 * Shows each Bank's name and its logo, which Glide loads, and tracks one selected row. A tap
 * stores the row's current adapter position and rebinds every row, so only that row gets the
 * highlight background. It then builds a JSON object of the name and logo and passes it, with the
 * raw name and logo, to the listener.
 */
package com.zalvafen.topup.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvafen.topup.R;
import com.zalvafen.topup.model.Bank;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Bank and mobile-banking logos in a sideways list. The tapped row is highlighted and its bank is
 * handed to the listener as JSON, name and logo.
 */
public class BankAdapter extends RecyclerView.Adapter<BankAdapter.ViewHolder> {

    /**
     * Receives the chosen bank: bankJson holds its name and logo as a JSON object.
     */
    public interface OnBankClickListener {
        void onBankClick(String bankJson, String bankName, String bankImage);
    }

    public final Activity activity;
    public final ArrayList<Bank> banks;
    /**
     * Called on every tap, including a tap on the row that is already selected.
     */
    public final OnBankClickListener listener;
    /**
     * -1 until a row is tapped.
     */
    public int selectedPosition = -1;

    public BankAdapter(Activity activity, ArrayList<Bank> banks, OnBankClickListener listener) {
        this.activity = activity;
        this.banks = banks;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.m_banking_item_lay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Bank bank = banks.get(position);
        holder.name.setText(bank.name);
        Glide.with(activity).load(bank.logo).into(holder.logo);
        // Every bind sets the background in both cases, because a recycled view would otherwise
        // keep the highlight of the row it last showed.
        holder.layout.setBackgroundResource(position == selectedPosition ? R.drawable.button_graphics_two : R.drawable.button_graphics_one);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time rather than using position, which can be stale after the list
            // changes. During a pending update it can return NO_POSITION (-1), which then
            // highlights no row.
            selectedPosition = holder.getBindingAdapterPosition();
            // Rebinding every row lets the row that was highlighted before lose its background;
            // for example, tapping row 2 after row 0 redraws both.
            notifyDataSetChanged();
            JSONObject bankJson = new JSONObject();
            try {
                bankJson.put("name", bank.name);
                bankJson.put("logo", bank.logo);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            listener.onBankClick(bankJson.toString(), bank.name, bank.logo);
        });
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout layout;
        public final ImageView logo;
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.mBankLay);
            this.logo = itemView.findViewById(R.id.item_logo);
            this.name = itemView.findViewById(R.id.item_name);
        }
    }
}
