/*
 * Serves two roles for the add-balance screen. As the gateway adapter's selection callback, it
 * opens the add-money screen for the chosen gateway. As the Volley error listener for the gateway
 * request, it turns failures into a toast or a dialog. A 401 reply is the only case that shows a
 * dialog.
 */
package com.zalvafen.topup.screens;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvafen.topup.adapters.MobileGatewayAdapter;
import com.zalvafen.topup.addmoney.AddmoneyActivity;
import com.zalvafen.topup.model.MobileGateway;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddBalanceCallback implements MobileGatewayAdapter.OnGatewayOneMethod, Response.ErrorListener {
    public final AddBalanceActivity activity;

    public AddBalanceCallback(AddBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGatewaySelected(MobileGateway gateway) {
        // Forwards the activity's current balance and currency, along with the chosen gateway's
        // logo, name, id and number, as extras that the next screen reads.
        activity.startActivity(new Intent(activity, AddmoneyActivity.class).putExtra("add_balance", activity.balance).putExtra("selected_currency", activity.currency).
                putExtra("logo", gateway.logo).putExtra("name", gateway.name).putExtra("id", gateway.id).
                putExtra("number", gateway.number));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = "An error occurred.";
        String sessionMessage = "";
        NetworkResponse response = error.networkResponse;

        // When networkResponse is null, no HTTP reply arrived, so there is no body to parse. Only
        // Volley's own error message is shown.
        if (response != null) {
            try {
                // The body is read as UTF-8 JSON. If parsing fails, the message stays at its
                // default and the session message stays empty, but the status-code branch below
                // still runs.
                JSONObject jsonObject = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
                message = jsonObject.optString("message", "An error occurred.");

                if (jsonObject.has("errors")) {
                    JSONObject errors = jsonObject.getJSONObject("errors");
                    if (errors.has("session")) {
                        sessionMessage = errors.getString("session");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("@@@", e.getMessage());
            }
            // For a 401, the dialog shows the server message as its title and the session text as
            // its body. Dismissing it navigates onward, and the loading indicator is handed over.
            // The session text is also shown as a toast.
            if (response.statusCode == 401) {
                activity.responseMsg.show();
                activity.responseMsg.setTitleAndMessage(message, sessionMessage);
                activity.responseMsg.bindDismissAndNavigate(activity, activity.loading);

                Toast.makeText(activity, sessionMessage, Toast.LENGTH_SHORT).show();
                Log.e("@@@", sessionMessage);
            } else {
                Toast.makeText(activity, "Error: " + message, Toast.LENGTH_SHORT).show();
                Log.e("@@@", "Error: " + message);
            }
        } else {
            Toast.makeText(activity, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e("@@@", "Network error: " + error.getMessage());
        }
    }
}
