package com.zalvafen.topup.adapters;

import android.content.Intent;
import android.view.View;

import com.zalvafen.topup.model.Users;
import com.zalvafen.topup.screens.MessageActivity;

public final class AdminClickListener implements View.OnClickListener {
    public final AdminAdapter adapter;
    /**
     * Fixed at creation; if items shift before the click, a different user's id is sent.
     */
    public final int position;
    public AdminClickListener(AdminAdapter adminAdapter, int position) {
        this.adapter=adminAdapter;
        this.position=position;
    }
    @Override
    public final void onClick(View v) {
        AdminAdapter adminAdapter=adapter;
        // items must hold Users at this position, or the cast fails; the extras carry the agent's
        // name and id.
        adminAdapter.activity.startActivity(new Intent(adminAdapter.activity, MessageActivity.class).putExtra("name", ((Users) adminAdapter.items.get(position)).name).putExtra("id", ((Users) adminAdapter.items.get(position)).id));
    }
}
