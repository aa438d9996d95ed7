package actions;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.auth.LoginActivity;
import com.zalvafen.topup.auth.LoginErrorCallback;
import com.zalvafen.topup.auth.OtpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the login form. The reply goes to OtpResponseListener mode 1, which stores the token and
 * opens the PIN screen; a failure goes to LoginErrorCallback mode 1, which also closes loading.
 */
public final class LoginDelayedAction implements Runnable {
    public final int mode;
    public final LoginActivity activity;
    public final String phone;
    public final String password;

    public LoginDelayedAction(LoginActivity activity, String phone, String password, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public final void run() {
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
            body.put("password", password);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, activity.loginUrl, body,
                new OtpResponseListener(activity, phone, 1), new LoginErrorCallback(activity, 1));
        request.setShouldCache(false);
        Volley.newRequestQueue(activity).add(request);
    }
}
