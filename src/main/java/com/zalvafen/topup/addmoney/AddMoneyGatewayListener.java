package com.zalvafen.topup.addmoney;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvafen.topup.adapters.MobileGatewayAdapter;
import com.zalvafen.topup.model.MobileGateway;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The add-money gateway list's row taps and request errors. A tapped gateway opens the add-money
 * form for it (AddmoneyActivity), starting with no amount and BDT.
 */
public final class AddMoneyGatewayListener implements MobileGatewayAdapter.OnGatewayOneMethod, Response.ErrorListener {
    public final AddMoney fragment;

    public AddMoneyGatewayListener(AddMoney fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGatewaySelected(MobileGateway gateway) {
        fragment.startActivity(new Intent(fragment.requireContext(), AddmoneyActivity.class)
                .putExtra("add_balance", "").putExtra("selected_currency", "BDT")
                .putExtra("logo", gateway.logo).putExtra("name", gateway.name).putExtra("id", gateway.id)
                .putExtra("number", gateway.number));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AddMoney f = fragment;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            String message = "An error occurred.";
            String session = "";
            try {
                JSONObject body = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
                message = body.optString("message", "An error occurred.");
                if (body.has("errors")) {
                    JSONObject errors = body.getJSONObject("errors");
                    if (errors.has("session")) {
                        session = errors.getString("session");
                    }
                }
            } catch (JSONException e) {
                Log.e("@@@", "" + e.getMessage());
            }
            // A 401 opens the session dialog, which leads back to login.
            if (response.statusCode == 401) {
                f.responseMsg.show();
                f.responseMsg.setTitleAndMessage(message, session);
                f.responseMsg.bindDismissAndNavigate(f.requireActivity(), f.loader);
                Toast.makeText(f.requireContext(), session, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(f.requireContext(), "Error: " + message, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(f.requireContext(), "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        new Handler().postDelayed(new DismissRunnable(0, f), 100);
    }
}
