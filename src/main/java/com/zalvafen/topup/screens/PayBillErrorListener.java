/*
 * Handles Volley errors for PayBill, with the mode chosen when it is built. Mode 0 shows the
 * network error message. Every other mode parses the error body for a message and a session note.
 * A 401 opens the screen's response dialog and shows a toast, and other statuses only show a
 * toast. Both paths close the loading dialog 100 ms later through DialogDismisser2.
 */
package com.zalvafen.topup.screens;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvafen.topup.adapters.PayBillAdapter;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayBillErrorListener implements Response.ErrorListener, PayBillAdapter.OnPayBillClick {
    public final int mode;
    public final PayBill bill;

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 0:
                PayBill payBill = bill;
                int i = PayBill.INITIAL_STATE;
                Toast.makeText(payBill, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                // Closes the loading dialog after 100 ms.
                new Handler().postDelayed(new DialogDismisser2(payBill, 0), 100);
                return;
            default:
                PayBill payBill2 = bill;
                int i2 = PayBill.INITIAL_STATE;
                String str = "";
                // str is still empty here, so only the error itself is logged.
                Log.e("@@@", str + error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                // With no network response there is no status code or body, so only the exception
                // message is shown.
                if (networkResponse != null) {
                    String errorMessage = "An error occurred.";
                    try {
                        // The body is decoded as UTF-8. If it is not JSON, the JSONException is
                        // caught, errorMessage stays "An error occurred." and str stays empty.
                        String responseData = new String(networkResponse.data, StandardCharsets.UTF_8);
                        JSONObject errorObject = new JSONObject(responseData);

                        // Extract the main error message
                        errorMessage = errorObject.optString("message", "An error occurred.");

                        // Navigate to 'errors' object and extract specific messages
                        if (errorObject.has("errors")) {
                            JSONObject errorsObject = errorObject.getJSONObject("errors");

                            // For example, the body
                            // {"message":"Unauthenticated","errors":{"session":"Expired"}} gives
                            // errorMessage "Unauthenticated" and str "Expired".
                            if (errorsObject.has("session")) {
                                str = errorsObject.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Handle status code 401
                    if (networkResponse.statusCode == 401) {
                        // On a 401 the dialog shows errorMessage and str. bindDismissAndNavigate
                        // is given the screen and its loading dialog.
                        payBill2.responseMsg.show();
                        payBill2.responseMsg.setTitleAndMessage(errorMessage, str);

                        payBill2.responseMsg.bindDismissAndNavigate(payBill2, payBill2.loading);
                        Toast.makeText(payBill2, str, Toast.LENGTH_SHORT).show();
                    } else {
                        // Every status other than 401 only shows the server's message, or the
                        // default one.
                        Toast.makeText(payBill2, "Error: " + errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(payBill2, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs on every path of this mode, so the dialog closes even after a 401.
                new Handler().postDelayed(new DialogDismisser2(payBill2, 1), 100);
                return;
        }
    }

    public PayBillErrorListener(PayBill payBill, int i) {
        this.mode = i;
        this.bill = payBill;
    }
}
