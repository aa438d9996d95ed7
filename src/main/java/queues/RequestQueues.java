package queues;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import network.RequestQueue;

public final class RequestQueues {
    private RequestQueues() {
    }

    // A new, already started Volley queue on each call.
    public static RequestQueue newQueue(Context context) {
        return new RequestQueue(Volley.newRequestQueue(context));
    }
}
