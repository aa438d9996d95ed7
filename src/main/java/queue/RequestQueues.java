package queue;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import net.NetworkQueue;

public final class RequestQueues {
    private RequestQueues() {
    }

    // A new, already started Volley queue on each call.
    public static NetworkQueue forContext(Context context) {
        return new NetworkQueue(Volley.newRequestQueue(context));
    }
}
