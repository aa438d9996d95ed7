/*
 * Fills AddBalanceActivity's gateway list from a JSON reply. A true status with a non-empty "data"
 * array replaces the list and refreshes the adapter. An empty array clears the list and shows a
 * toast, and a missing array only shows a toast. A false status leaves the list alone and shows
 * nothing.
 */
package com.zalvafen.topup.screens;

import android.widget.Toast;

import com.android.volley.Response;
import com.zalvafen.topup.model.MobileGateway;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the raw Response.Listener type, so the reply comes in as Object and is cast.
 */
class GatewayListListener implements Response.Listener {
    public final AddBalanceActivity activity;

    public GatewayListListener(AddBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // A false status falls through silently, with no toast and no change to the list.
            if (jsonObject.getBoolean("status")) {
                // If "data" is missing, the list is not cleared, so the gateways shown before stay
                // on screen.
                if (jsonObject.has("data")) {
                    activity.gateways.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty array still clears the list above, so the adapter is notified to
                    // show the empty state.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            MobileGateway mobileGateway = new MobileGateway();
                            // Each of these five reads throws JSONException on a missing key.
                            // Items added before that one stay in the list, but the adapter is not
                            // notified.
                            mobileGateway.id = jsonObject2.getInt("id");
                            mobileGateway.name = jsonObject2.getString("name");
                            mobileGateway.number = jsonObject2.getString("number");
                            mobileGateway.sendingType = jsonObject2.getString("sending_type");
                            mobileGateway.logo = jsonObject2.getString("logo");
                            activity.gateways.add(mobileGateway);
                        }
                        // Notify the adapter about data changes
                        activity.gatewayAdapter.notifyDataSetChanged();
                    } else {
                        activity.gatewayAdapter.notifyDataSetChanged();
                        Toast.makeText(activity, "Add money method not found.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Add money method not found.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            // Surfaces a malformed reply as an unchecked exception, which crashes the app.
            throw new RuntimeException(e);
        }
    }
}
