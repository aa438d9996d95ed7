/*
 * Handles Volley replies for the profile screen; the int type decides how. onResponse with type 0
 * reads a logout result: when "status" is true it dismisses loading, removes "auth_token" from
 * preferences and opens login 600 ms later through ProfileDelayedTask 3. onResponse with any other
 * type fills name, phone, avatar, the exchange-rate list and the banner slider, then posts task 2
 * to dismiss loading. onErrorResponse with type 1 only dismisses and logs, while every other type
 * parses the error body, shows a session dialog on 401 or a toast otherwise, and posts task 1.
 */
package com.zalvafen.topup.fragments;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.zalvafen.topup.model.ExchangeRates;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.resources.DrawableRes;

import com.denzcoskun.imageslider.models.SlideModel;

public final class ProfileResponseCallback implements Response.Listener, Response.ErrorListener {

    /**
     * ProfileDelayedTask uses 0 for logout success and 1 for logout errors; onResponse treats
     * every type but 0 as a profile reply, and onErrorResponse every type but 1 as a parsed error.
     */
    public final int callbackType;
    public final ProfileFragment profileFragment;

    public ProfileResponseCallback(ProfileFragment fragment, int type) {
        this.callbackType = type;
        this.profileFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProfileFragment f = this.profileFragment;
        switch (this.callbackType) {
            case 1:
                f.loading.dismiss();
                Log.e("error", String.valueOf(error));
                return;
            default:
                int i2 = ProfileFragment.DEFAULT_FLAG;
                f.getClass();
                // Volley leaves networkResponse null when no HTTP reply arrived, for example on a
                // timeout or no connection.
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    String message = "An error occurred.";
                    String session = "";
                    try {
                        String responseBody = new String(response.data);
                        JSONObject json = new JSONObject(responseBody);
                        // Example: {"message":"Expired","errors":{"session":"Log in again"}} gives
                        // message "Expired" and session "Log in again"; without "errors" the
                        // session stays "", and a body that is not JSON keeps both defaults while
                        // the status check still runs.
                        message = json.optString("message", "An error occurred.");
                        if (json.has("errors")) {
                            JSONObject errorsObject = json.getJSONObject("errors");
                            if (errorsObject.has("session")) {
                                session = errorsObject.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On 401 the dialog takes the message as title and the session as text, and
                    // the toast shows the session string, which may be empty.
                    if (response.statusCode == 401) {
                        f.responseMsg.show();
                        f.responseMsg.setTitleAndMessage(message, session);
                        f.responseMsg.bindDismissAndNavigate(f.getActivity(), f.loading);
                        Toast.makeText(f.getContext(), session, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(f.getContext(), "Error: " + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(f.getContext(), "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Reached from all three branches, so task 1 dismisses the loading dialog 100 ms
                // after any error.
                new Handler().postDelayed(new ProfileDelayedTask(f, 1), 100);
                return;
        }
    }

    @Override
    public void onResponse(Object data) {
        ProfileFragment f = this.profileFragment;
        switch (this.callbackType) {
            case 0:
                int i = ProfileFragment.DEFAULT_FLAG;
                f.getClass();
                try {
                    // A missing or non-boolean "status" throws JSONException, which is only
                    // printed; on false just a toast appears.
                    if (((JSONObject) data).getBoolean("status")) {
                        f.loading.dismiss();
                        SharedPreferences.Editor editor = f.sharedPreferenceManager.editor;
                        editor.remove("auth_token");
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        editor.apply();
                        // Task 3 opens LoginActivity after 600 ms and finishes this activity.
                        new Handler().postDelayed(new ProfileDelayedTask(f, 3), 600);
                    } else {
                        Toast.makeText(f.getContext(), "Logout Failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            default:
                int i2 = ProfileFragment.DEFAULT_FLAG;
                f.getClass();
                try {
                    JSONObject response = (JSONObject) data;
                    // When "status" is false the views are left untouched, but task 2 is still
                    // posted below.
                    boolean success = response.getBoolean("status");
                    Log.i("@@@", response.toString());
                    if (success) {
                        JSONObject userData = response.getJSONObject("data");
                        f.nameText.setText(userData.getString("name"));
                        f.phoneText.setText(userData.getString("phone"));
                        // Glide shows DrawableRes.boy until the "profile" URL loads into the
                        // avatar.
                        com.bumptech.glide.Glide.with(f.getContext()).load(userData.getString("profile")).placeholder(DrawableRes.boy).into(f.avatarImage);
                        JSONArray currencies = response.getJSONArray("exchange_rates");
                        // Cleared before refilling, so reloading does not duplicate rows; the
                        // adapter is notified once after the whole loop.
                        f.exchangeItems.clear();
                        for (int j = 0; j < currencies.length(); j++) {
                            JSONObject currency = currencies.getJSONObject(j);
                            currency.getInt("id");
                            String flag = currency.getString("flag");
                            String name = currency.getString("currency_name");
                            String rate = currency.getString("exchange_rate");
                            String percentage = currency.getString("percent_rate");
                            ExchangeRates rates = new ExchangeRates();
                            rates.flag = flag;
                            rates.currencyName = name;
                            rates.exchangeRate = rate;
                            rates.percentRate = percentage;
                            f.exchangeItems.add(rates);
                        }
                        f.exchangeAdapter.notifyDataSetChanged();
                        f.exchangeList.clear();
                        // "banners" may come either as an object keyed by id or as an array
                        Object banners = response.get("banners");
                        // k is only the array index; the object branch walks keys instead.
                        int k = 0;
                        // Example: {"3":{"banner":"a.png"},"7":{"banner":"b.png"}} adds two
                        // slides, one per value's "banner"; a value that is neither object nor
                        // array adds none, yet the slider is still started.
                        if (banners instanceof JSONObject) {
                            JSONObject bannersObj = (JSONObject) banners;
                            Iterator<String> it = bannersObj.keys();
                            while (it.hasNext()) {
                                String url = bannersObj.getJSONObject(it.next()).getString("banner");
                                f.exchangeList.add(new SlideModel(url));
                            }
                        } else if (banners instanceof JSONArray) {
                            JSONArray bannersArr = (JSONArray) banners;
                            while (k < bannersArr.length()) {
                                String url = bannersArr.getJSONObject(k).getString("banner");
                                f.exchangeList.add(new SlideModel(url));
                                k++;
                            }
                        }
                        // Slides advance every 3500 ms; the list is set right after starting.
                        f.imageSlider.startSliding(3500L);
                        f.imageSlider.setImageList(f.exchangeList);
                    }
                    new Handler().postDelayed(new ProfileDelayedTask(f, 2), 100);
                    return;
                } catch (JSONException e2) {
                    // Any JSON failure here, including a missing "banners" or "exchange_rates",
                    // leaves the callback as an unchecked exception, and task 2 is then not
                    // posted.
                    throw new RuntimeException(e2);
                }
        }
    }
}
