package httpqueue;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import http.RequestQueue;

public final class RequestQueues {
    private RequestQueues() {
    }

    // A new, already started Volley queue on each call.
    public static RequestQueue obtain(Context context) {
        return new RequestQueue(Volley.newRequestQueue(context));
    }
}
