/*
 * Signs in and opens the chat screen, which lists two admins and links a card to an external
 * messaging address for the admin phone. Tapping an admin opens that admin's message screen.
 * There, an empty notice shows, a blank message is refused, and a sent one is listed and stored by
 * the server for that admin.
 */
package com.zalvafen.topup.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatTest extends AppTest {
    @Test
    public void adminOpensItsMessageScreenWhereMessagesAreSent() throws Exception {
        signIn();
        // As the profile tab's chat row opens it (ProfileClickListener 5).
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(context(), ChatActivity.class)).setup().get();
        RecyclerView admins = chat.findViewById(R.id.recyclerView);
        // Both admins must be listed and the loader closed before the card tap is checked.
        waitFor("admins", () -> admins.getAdapter().getItemCount() == 2 && !chat.loading.isShowing());
        click(chat, R.id.wpCardLay);
        assertEquals("https://api.whatsapp.com/send?phone=8801700000001",
                shadowOf(chat).getNextStartedActivity().getDataString());

        // Rows exist only once the list has laid out, so the second row is waited for.
        waitFor("admin rows", () -> admins.findViewHolderForAdapterPosition(1) != null);
        View second = admins.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Support Agent Karima", ((TextView) second.findViewById(R.id.adminNameTv)).getText().toString());
        second.performClick();
        MessageActivity messages = next(chat, MessageActivity.class);
        // The second row is the admin with id 2, passed on together with its name.
        assertEquals(2, messages.adminId);
        assertEquals("Support Agent Karima", messages.adminName);
        waitFor("conversation", () -> !messages.loading.isShowing());
        assertEquals(View.VISIBLE, messages.noDataText.getVisibility());

        // An empty send sets the required error on the input.
        click(messages, R.id.sendBtn);
        assertEquals("Required...", messages.messageInput.getError().toString());
        type(messages, R.id.messageEt, "My recharge is late");
        click(messages, R.id.sendBtn);
        waitFor("sent message listed", () -> messages.lines.contains("You: My recharge is late"));
        assertEquals(View.GONE, messages.noDataText.getVisibility());
        // The server stores the admin id as a string, hence "2".
        JSONObject sent = server.account(DEMO_PHONE).getJSONArray("messages").getJSONObject(0);
        assertEquals("2", sent.getString("admin_id"));
        assertTrue(sent.getString("message").equals("My recharge is late"));
    }
}
