/*
 * Shows a text conversation with one agent and sends new messages. onCreate builds two endpoint
 * addresses, reads the agent's id and name from the intent, binds a plain ArrayAdapter to the
 * lines list and loads the conversation once. send() checks the input and POSTs it with the agent
 * id. On a true status it clears the box and calls loadMessages() again, so the list always
 * reflects the server rather than being appended locally. Both requests share authHeaders() and
 * the same Loading and ResponseMsg instances.
 */
package com.zalvafen.topup.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.Helper;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

/**
 * Messages with one support agent (the "id" and "name" extras from the chat list): the
 * conversation from the server, and a box to send a new message.
 */
public class MessageActivity extends BaseActivity {
    static {
        // The native methods below bind to this library when the class loads.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns a colon-separated string from native-lib for the conversation endpoint.
     */
    private native String messages();

    /**
     * Returns a colon-separated string from native-lib for the send endpoint, parsed the same way.
     */
    private native String sendMessage();

    public String messagesUrl, sendMessageUrl;
    /**
     * Sent as admin_id both in the list query and in the send body.
     */
    public int adminId;
    /**
     * Used as the title and as the label on every message not sent by the user; it is null if the
     * extra is missing.
     */
    public String adminName;
    public ListView messageList;
    public View noDataText;
    public EditText messageInput;
    /**
     * One formatted string per message, shared by reference with the ArrayAdapter, so it is
     * cleared and refilled rather than replaced.
     */
    public final ArrayList<String> lines = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public Loading loading;
    public ResponseMsg responseMsg;
    public SharedPreferenceManager prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        setContentView(R.layout.activity_message);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Each native value splits on ':' into three parts: the first two go through Base.decode
        // and the third is appended. Any other shape leaves that address null.
        String[] listParts = messages().split(":");
        if (listParts.length == 3) {
            messagesUrl = Base.decode(listParts[0], listParts[1]) + listParts[2];
        }
        String[] sendParts = sendMessage().split(":");
        if (sendParts.length == 3) {
            sendMessageUrl = Base.decode(sendParts[0], sendParts[1]) + sendParts[2];
        }

        // Falls back to 0 when the extra is absent, and requests are still sent with admin_id 0.
        adminId = getIntent().getIntExtra("id", 0);
        adminName = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.titleTv)).setText(adminName);

        messageList = findViewById(R.id.messageList);
        noDataText = findViewById(R.id.no_data);
        messageInput = findViewById(R.id.messageEt);
        loading = new Loading(this);
        responseMsg = new ResponseMsg(this);
        prefs = new SharedPreferenceManager(this);

        // simple_list_item_1 shows each string as a single text row with no separate styling for
        // either side.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        messageList.setAdapter(adapter);
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        findViewById(R.id.sendBtn).setOnClickListener(v -> send());

        // First load; later reloads come only from a successful send().
        loadMessages();
    }

    /**
     * Fetches the conversation; each message shows who wrote it ("You" or the agent).
     */
    public void loadMessages() {
        loading.show();
        // The agent id goes in the query string; for example, adminId 12 appends "?admin_id=12".
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, messagesUrl + "?admin_id=" + adminId, null,
                response -> {
                    try {
                        if (response.getBoolean("status")) {
                            // Clearing first replaces the whole conversation on each reload
                            // instead of appending to it.
                            lines.clear();
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                // Any sender value other than "user" is labelled with the agent's
                                // name; for example, sender "user" and message "Hi" become "You:
                                // Hi".
                                String sender = "user".equals(item.getString("sender")) ? "You" : adminName;
                                lines.add(sender + ": " + item.getString("message"));
                            }
                            adapter.notifyDataSetChanged();
                            // The no-data view appears only when a true-status response carries no
                            // messages.
                            noDataText.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This sits after the try/catch, so the dialog closes even on a false status
                    // or a parse error.
                    loading.dismiss();
                }, new ActivityErrorHandler(this, loading, responseMsg)) {
            @Override
            public Map<String, String> getHeaders() {
                return authHeaders();
            }
        };
        request.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    /**
     * Sends the typed message to the agent and reloads the conversation.
     */
    public void send() {
        // Trimming makes a whitespace-only entry count as empty and also strips surrounding spaces
        // from what is sent.
        String text = messageInput.getText().toString().trim();
        if (text.isEmpty()) {
            messageInput.setError("Required...");
            messageInput.requestFocus();
            return;
        }
        // The keyboard is hidden before the dialog appears, so the dialog is not drawn under it.
        Helper.hideKeyboard(this);
        loading.show();
        JSONObject body = new JSONObject();
        try {
            body.put("admin_id", adminId);
            body.put("message", text);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, sendMessageUrl, body, response -> {
            // Dismissed first because loadMessages() below opens the dialog again for the reload.
            loading.dismiss();
            // optBoolean returns false when status is missing, so a malformed reply takes the
            // toast path instead of throwing.
            if (response.optBoolean("status")) {
                messageInput.setText("");
                // The sent message appears only through this reload, never by adding it to lines
                // directly.
                loadMessages();
            } else {
                // The "Message not sent" fallback is used when the reply has no message field.
                Toast.makeText(this, response.optString("message", "Message not sent"), Toast.LENGTH_SHORT).show();
            }
        }, new ActivityErrorHandler(this, loading, responseMsg)) {
            @Override
            public Map<String, String> getHeaders() {
                return authHeaders();
            }
        };
        request.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    /**
     * Builds a fresh header map on each call and reads the token at send time; both requests in
     * this class use it.
     */
    private Map<String, String> authHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + prefs.getAuthToken());
        return headers;
    }
}
