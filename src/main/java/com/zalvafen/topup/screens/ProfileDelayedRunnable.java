/*
 * Deferred actions for the profile screen, run through Handler.postDelayed and chosen by mode.
 * Mode 0 sends the logout GET with caching off, modes 1 to 4 only dismiss the loading dialog, and
 * any other mode opens the login screen and finishes the profile activity.
 */
package com.zalvafen.topup.screens;

import android.content.Intent;

import com.zalvafen.topup.auth.LoginActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public final class ProfileDelayedRunnable implements Runnable {
    public final int mode;
    public final Profile profile;

    public ProfileDelayedRunnable(Profile profile, int i) {
        this.mode = i;
        this.profile = profile;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Profile profile = this.profile;
        switch (this.mode) {
            case 0:
                // The logout reply goes to ProfileResponseListener mode 6 on success and mode 7 on
                // error.
                Request<JSONObject> logoutRequest = new Profile.AuthorizedRequest(profile, Request.Method.GET, profile.logoutUrl, null, new ProfileResponseListener(profile, 6), new ProfileResponseListener(profile, 7));
                logoutRequest.setShouldCache(false);
                RequestQueue queue = Volley.newRequestQueue(profile);
                queue.add(logoutRequest);
                queue.getCache().clear();
                return;
            case 1:
                profile.loading.dismiss();
                return;
            case 2:
                profile.loading.dismiss();
                return;
            case 3:
                profile.loading.dismiss();
                return;
            case 4:
                profile.loading.dismiss();
                return;
            default:
                int i = Profile.INITIAL_STATE;
                // Reached through ProfileResponseListener mode 6 after the stored auth token has
                // been removed; finish() then removes the profile screen.
                Intent intent = new Intent(profile, LoginActivity.class);
                intent.addFlags(268468224);
                profile.startActivity(intent);
                profile.finish();
                return;
        }
    }
}
