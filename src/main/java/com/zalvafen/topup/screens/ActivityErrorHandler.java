package com.zalvafen.topup.screens;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared error listener of the chat (mode 1), company (2), support (3), history (4) and recharge
 * (8) requests, and of the screens that hand over their loader and dialog themselves. It reads
 * "message" and "errors.session" from the error body: a 401 opens the session dialog, which leads
 * back to login, any other reply shows a toast. The owner's loader is closed 100 ms later in every
 * case.
 */
public final class ActivityErrorHandler implements Response.ErrorListener {
    public final int mode;
    public final AppCompatActivity activity;
    // Given only by the second constructor; otherwise looked up on the owner by mode.
    public final Loading ownLoading;
    public final ResponseMsg ownResponseMsg;

    public ActivityErrorHandler(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.ownLoading = null;
        this.ownResponseMsg = null;
    }

    public ActivityErrorHandler(AppCompatActivity activity, Loading loading, ResponseMsg responseMsg) {
        this.mode = 0;
        this.activity = activity;
        this.ownLoading = loading;
        this.ownResponseMsg = responseMsg;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Loading loading;
        ResponseMsg responseMsg;
        switch (mode) {
            case 0:
                loading = ownLoading;
                responseMsg = ownResponseMsg;
                break;
            case 1:
                loading = ((ChatActivity) activity).loading;
                // The chat screen keeps no dialog of its own for this.
                responseMsg = new ResponseMsg(activity);
                break;
            case 2:
                loading = ((CompanyActivity) activity).loading;
                responseMsg = ((CompanyActivity) activity).responseMsg;
                break;
            case 3:
                loading = ((Complain) activity).loading;
                responseMsg = ((Complain) activity).responseMsg;
                break;
            case 4:
                loading = ((History) activity).loading;
                responseMsg = ((History) activity).responseMsg;
                break;
            default:
                loading = ((Recharge) activity).loading;
                responseMsg = ((Recharge) activity).responseMsg;
                break;
        }
        Log.e("@@@", "Error: " + error);
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // Kept when the body is not JSON or lacks the fields.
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
                e.printStackTrace();
            }
            if (response.statusCode == 401) {
                responseMsg.show();
                responseMsg.setTitleAndMessage(message, session);
                responseMsg.bindDismissAndNavigate(activity, loading);
                Toast.makeText(activity, session, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "Error: " + message, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        new Handler().postDelayed(loading::dismiss, 100);
    }
}
