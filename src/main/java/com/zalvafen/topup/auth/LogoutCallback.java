/*
 * Serves as both the success and the error listener for a Volley JSON request made by PInActivity.
 * On success with a true "status", the saved auth_token is removed and a PinDelayedAction in mode
 * 2 returns to login 600 ms later. Errors in mode 0 parse the server body and treat HTTP 401 as an
 * expired session; other modes only dismiss the loading dialog. onResponse does not look at the
 * mode.
 */
package com.zalvafen.topup.auth;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogoutCallback implements Response.ErrorListener, Response.Listener<JSONObject> {
    public final int mode;
    public final PInActivity activity;

    public LogoutCallback(PInActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 0:
                String errorMessage = "An error occurred.";
                // These defaults remain if the body is not JSON or lacks the fields.
                // sessionMessage stays empty unless the body has errors.session.
                String sessionMessage = "";

                // networkResponse is null when no HTTP response arrived at all, such as on a
                // timeout or with no connection.
                if (error.networkResponse != null) {
                    try {
                        String jsonResponse = new String(error.networkResponse.data, StandardCharsets.UTF_8);

                        JSONObject rootObj = new JSONObject(jsonResponse);
                        errorMessage = rootObj.optString("message", "An error occurred.");

                        if (rootObj.has("errors")) {
                            JSONObject errorsObj = rootObj.getJSONObject("errors");
                            if (errorsObj.has("session")) {
                                sessionMessage = errorsObj.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged, and the status-code check below still
                        // runs with the default messages.
                        e.printStackTrace();
                        Log.e("@@@", e.getMessage());
                    }

                    // A 401 means an expired session: the dialog is shown, then given its texts,
                    // then bound so that dismissing it also handles the loading dialog and
                    // navigation. The toast can be empty when the body had no session entry.
                    if (error.networkResponse.statusCode == 401) {
                        activity.sessionDialog.show();
                        activity.sessionDialog.setTitleAndMessage(errorMessage, sessionMessage);
                        activity.sessionDialog.bindDismissAndNavigate(activity, activity.loading);

                        Toast.makeText(activity, sessionMessage, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", sessionMessage);
                    } else {
                        Toast.makeText(activity, "Error: " + errorMessage, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", "Error: " + errorMessage);
                    }
                } else {
                    Toast.makeText(activity, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("@@@", "Network error: " + error.getMessage());
                }
                // Both the HTTP and the no-response paths end here, and PinDelayedAction mode 1
                // dismisses the loading dialog after 1500 ms.
                new Handler().postDelayed(
                        new PinDelayedAction(activity, 1),
                        1500
                );
                break;

            default:
                activity.loading.dismiss();
                Log.e("error", String.valueOf(error));
                break;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject jsonResponse = (JSONObject) response;
        try {
            // getBoolean throws if "status" is missing or is not a boolean. The catch only prints
            // the trace, so in that case the loading dialog is not dismissed here.
            if (jsonResponse.getBoolean("status")) {
                activity.loading.dismiss();
                activity.prefs.editor.remove("auth_token");
                // apply writes to disk asynchronously, but the in-memory removal takes effect at
                // once, before the 600 ms navigation below.
                activity.prefs.editor.apply();

                new Handler().postDelayed(
                        new PinDelayedAction(activity, 2),
                        600
                );
            } else {
                activity.loading.dismiss();
                Toast.makeText(activity, "Logout Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
