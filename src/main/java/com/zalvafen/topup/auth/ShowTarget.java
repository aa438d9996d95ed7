package com.zalvafen.topup.auth;

import android.os.Handler;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of ShowActivity's video request. It keeps the address, closes loading, then plays.
 */
public final class ShowTarget implements Response.Listener<JSONObject> {
    public final ShowActivity activity;

    public ShowTarget(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.videoUrl = response.optString("video_url", "");
        new Handler().postDelayed(new VideoUrlRunnable(this, 1), 100);
        new Handler().postDelayed(new VideoUrlRunnable(this, 0), 200);
    }
}
