/*
 * Fills DrivePurchase's header from a profile reply: the balance, a greeting with the name, and
 * the avatar loaded through Glide. A false status leaves the views as they are. A missing or
 * mistyped key becomes a RuntimeException.
 */
package com.zalvafen.topup.extras;

import android.widget.TextView;

import app.resources.DrawableRes;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

class DrivePurchaseProfileListener implements Response.Listener<JSONObject> {
    public final DrivePurchase drivePurchase;
    public final TextView balanceView, nameView;
    public final CircleImageView profileView;

    public DrivePurchaseProfileListener(DrivePurchase drivePurchase, TextView balanceView, TextView nameView, CircleImageView profileView) {
        this.drivePurchase = drivePurchase;
        this.balanceView = balanceView;
        this.nameView = nameView;
        this.profileView = profileView;
    }

    @Override
    public final void onResponse(JSONObject response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            boolean isSuccess = jsonObject.getBoolean("status");
            if (isSuccess) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // String.valueOf on a double always prints a decimal part, so a balance of 150
                // shows as "150.0".
                double b = dataObject.getDouble("balance");
                balanceView.setText(String.valueOf(b));
                String name = dataObject.getString("name");
                String name_1 = "\uD83D\uDC4B Hello, " + name;
                nameView.setText(name_1);
                String image = dataObject.getString("profile");
                // Glide shows the boy drawable until the image loads, and the load is tied to the
                // dialog's context.
                Glide.with(drivePurchase.getContext())
                        .load(image)
                        .placeholder(DrawableRes.boy)
                        .into(profileView);
            }
        } catch (JSONException e) {
            // The error is rethrown unchecked because onResponse cannot declare JSONException.
            throw new RuntimeException(e);
        }
    }
}
