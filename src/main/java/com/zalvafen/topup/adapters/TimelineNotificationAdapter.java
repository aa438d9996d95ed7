/*
 * Lists Notifications as timeline rows, binding title, body and time text from the public items
 * list. Each row's view type is its marker position in the list, and that type goes to
 * TimelineView.initLine when a holder is created. The line drawing is therefore fixed per holder,
 * and binding only sets the text.
 */
package com.zalvafen.topup.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.vipulasri.timelineview.TimelineView;
import com.zalvafen.topup.model.Notifications;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.resources.LayoutIds;

public class TimelineNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Notifications> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Timeline marker type for the item's position in the list
    @Override
    public int getItemViewType(int position) {
        int marker_get_position=0;//middle=0
        // A one-item list takes the single marker before any position check; in a three-item list,
        // positions 0, 1 and 2 map to 1, 0 and 2.
        if(items.size() == 1) {
            marker_get_position=3;//single=3
        }else if(position==0) {
            marker_get_position=1; //start=1
        } else if (position == items.size() - 1) {
            marker_get_position=2;//end=2
        }
        return marker_get_position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText,bodyText,timeText;
        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        ViewHolder holder = (ViewHolder) holder_;
        Notifications items2= items.get(position);
        holder.titleText.setText(items2.title);
        holder.bodyText.setText(items2.body);
        holder.timeText.setText(items2.time);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_timeline_notification, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.titleText = view.findViewById(ViewIds.textTitle);
        holder.bodyText = view.findViewById(ViewIds.textBody);
        holder.timeText = view.findViewById(ViewIds.textTime);
        TimelineView timelineView=view.findViewById(ViewIds.timelineView);
        // Done here rather than in onBindViewHolder because RecyclerView reuses a holder only for
        // items of the same view type, so the line shape set at creation still fits each later
        // item.
        timelineView.initLine(viewType);
        return holder;
    }
}
