package listeners;

import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.zalvafen.topup.screens.Recharge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success listener of the recharge request (the recharge screen passes mode 5). The loader closes
 * first; a true status clears the PIN and shows the server's message with the amount, otherwise the
 * message is put on the PIN field.
 */
public final class SuccessListener implements Response.Listener<JSONObject> {
    public final int mode;
    public final Recharge recharge;
    public final String amount;
    public final EditText pinInput;

    public SuccessListener(Recharge recharge, String amount, EditText pinInput, int mode) {
        this.mode = mode;
        this.recharge = recharge;
        this.amount = amount;
        this.pinInput = pinInput;
    }

    @Override
    public final void onResponse(JSONObject response) {
        Recharge recharge = this.recharge;
        recharge.loading.dismiss();
        try {
            String message = response.getString("message");
            if (response.getBoolean("status")) {
                pinInput.setText("");
                recharge.responseMsg.show();
                recharge.responseMsg.setTitleAndMessage(message, amount + "৳");
                recharge.responseMsg.bindDismiss();
            } else {
                pinInput.setError(message);
                pinInput.requestFocus();
            }
        } catch (JSONException e) {
            Log.e("@@@", "Error1: " + e.getMessage());
            Toast.makeText(recharge, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
