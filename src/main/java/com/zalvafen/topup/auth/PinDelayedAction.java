/*
 * Delayed steps for PInActivity, picked by mode. Mode 0 builds a PinRequest to activity.url with
 * two LogoutCallback listeners and sends it, mode 1 dismisses the loading dialog, and any other
 * mode restarts at LoginActivity with the back stack cleared. PinSubmitClickListener and
 * LogoutCallback post these steps.
 */
package com.zalvafen.topup.auth;

import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class PinDelayedAction implements Runnable {
    public final int mode;
    public final PInActivity activity;

    public PinDelayedAction(PInActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Request<?> request = new PinRequest(
                        activity,
                        activity.url,
                        new LogoutCallback(activity, 1),
                        new LogoutCallback(activity, 2)
                );
                // Response caching is turned off for this request, and the queue's cache is
                // cleared right after the request is added.
                request.setShouldCache(false);

                // Each run creates a new request queue instead of sharing one.
                RequestQueue queue = Volley.newRequestQueue(activity);
                queue.add(request);
                queue.getCache().clear();
                break;

            case 1:
                activity.loading.dismiss();
                break;

            default:
                Intent intent = new Intent(activity, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // cannot return to screens from the old session.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
