/*
 * Handles failed Volley requests for SendFragment. It decodes the error body as UTF-8 JSON to read
 * "message" and "errors.session", then shows the session dialog and a toast on 401, or an "Error:"
 * toast for other status codes. When no HTTP response came back it shows a "Network error:" toast
 * with Volley's message. Every path ends by posting DismissRunnable with type 4 and the fragment,
 * 100 ms later.
 */
package com.zalvafen.topup.fragments;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.zalvafen.topup.adapters.HomeMobileBankingAdapter;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SendErrorListener
implements Response.ErrorListener,
HomeMobileBankingAdapter.OnMBankingClick {
    public final SendFragment sendFragment;

    public SendErrorListener(SendFragment fragment) {
        this.sendFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SendFragment f = this.sendFragment;
        int defaultFlag = SendFragment.DEFAULT_FLAG;
        f.getClass();
        // Null when Volley got no HTTP reply, which sends control to the network-error toast.
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            String message = "An error occurred.";
            String session = "";
            try {
                // Decoding explicitly as UTF-8 makes non-ASCII messages read the same whatever the
                // device's default charset.
                String responseBody = new String(response.data, StandardCharsets.UTF_8);
                JSONObject json = new JSONObject(responseBody);
                // If the body is not valid JSON, the catch leaves message as "An error occurred."
                // and session as "".
                message = json.optString("message", "An error occurred.");
                if (json.has("errors")) {
                    JSONObject errorsObject = json.getJSONObject("errors");
                    if (errorsObject.has("session")) {
                        session = errorsObject.getString("session");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("@@@", e.getMessage());
            }
            // Only 401 opens the session dialog, with message as title and session as text; its
            // toast shows the session string, which may be empty.
            if (response.statusCode == 401) {
                f.responseMsg.show();
                f.responseMsg.setTitleAndMessage(message, session);
                f.responseMsg.bindDismissAndNavigate(f.getActivity(), f.loading);
                Toast.makeText(f.getContext(), session, Toast.LENGTH_SHORT).show();
            } else {
                String errorMsg = "Error: " + message;
                Toast.makeText(f.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        } else {
            String networkError = "Network error: " + error.getMessage();
            Toast.makeText(f.getContext(), networkError, Toast.LENGTH_SHORT).show();
        }
        // Posted on the calling thread's Looper in every branch, so it runs after the toast or
        // dialog is already shown.
        new Handler().postDelayed(new DismissRunnable(4, f), 100);
    }
}
