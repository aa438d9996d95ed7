/*
 * Shows licence or document entries for a CompanyActivity and opens the document behind a row when
 * it is tapped. Binding stores the LicenseItem on its holder, and the holder, which is the row's
 * click listener, reads that stored item at tap time. A tap with no URL shows a snackbar. A URL
 * ending in a common image extension opens in an ImageModalFragment, and anything else goes to an
 * ACTION_VIEW intent. Failures to open are reported through a snackbar anchored on the activity's
 * toolbarView.
 */
package com.zalvafen.topup.adapters;

import com.google.android.material.snackbar.Snackbar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.topup.model.LicenseItem;
import com.zalvafen.topup.screens.CompanyActivity;
import com.zalvafen.topup.utils.ImageModalFragment;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class LicenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList items;
    public final CompanyActivity activity;

    public interface OnLicenseClickListener {
    }

    public LicenseAdapter(ArrayList items, CompanyActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_license, parent, false);
        return new LicenseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LicenseViewHolder holder = (LicenseViewHolder) viewHolder;
        LicenseItem item = (LicenseItem) this.items.get(position);
        // The holder keeps the item so its click handler acts on whatever this row is bound to
        // now.
        holder.item = item;
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);
        holder.icon.setImageResource(item.iconRes);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Inner rather than static, so onClick can reach the enclosing adapter's activity.
     */
    public class LicenseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView icon;
        /**
         * Set on every bind and read only on click; null until the first bind.
         */
        public LicenseItem item;
        public final TextView title;
        public final TextView subtitle;

        public LicenseViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(ViewIds.icon);
            this.title = itemView.findViewById(ViewIds.titleText);
            this.subtitle = itemView.findViewById(ViewIds.subtitleText);
            // The listener is attached once per holder and stays correct on recycled rows because
            // it reads item at click time instead of capturing it.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            LicenseItem clickedItem = this.item;
            // Guards against a tap before any bind, and against an adapter built without an
            // activity.
            if (clickedItem == null) return;
            CompanyActivity activity = LicenseAdapter.this.activity;
            if (activity == null) return;

            // A null URL becomes an empty string, so null and empty both reach the same "No
            // document found" snackbar.
            String rawUrl = (clickedItem.documentUrl != null) ? clickedItem.documentUrl : "";
            if (TextUtils.isEmpty(rawUrl)) {
                Snackbar.make(activity.toolbarView, "No document found", Snackbar.LENGTH_LONG).show();
                return;
            }

            // Images open in a modal, any other document in an external viewer
            String lower = rawUrl.toLowerCase();
            // The extension test runs on a lowercased copy, so "SCAN.PNG" counts as an image, but
            // "a.png?x=1" does not and goes to the external viewer.
            if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") ||
                    lower.endsWith(".png") || lower.endsWith(".gif")) {
                ImageModalFragment modal = new ImageModalFragment();
                Bundle b = new Bundle();
                // The fragment receives the URL and title only through these argument keys.
                b.putString("image_url", rawUrl);
                b.putString("image_title", clickedItem.title);
                modal.setArguments(b);
                modal.show(activity.getSupportFragmentManager(), "ImageModal");
                return;
            }

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(rawUrl));
            // resolveActivity returns null when no installed app handles the URI, and that case
            // gets the same snackbar as a failed start.
            if (i.resolveActivity(activity.getPackageManager()) != null) {
                // startActivity can still throw after a successful resolve, so the call is wrapped
                // as well.
                try {
                    activity.startActivity(i);
                } catch (Exception ex) {
                    View anchor = activity.toolbarView;
                    Snackbar.make(anchor, anchor.getResources().getText(StringIds.snackbar_open_failed), Snackbar.LENGTH_LONG).show();
                }
            } else {
                View anchor = activity.toolbarView;
                Snackbar.make(anchor, anchor.getResources().getText(StringIds.snackbar_open_failed), Snackbar.LENGTH_LONG).show();
            }
        }

    }
}
