package net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * A started Volley queue; enqueue adds the request as it is.
 */
public final class NetworkQueue {
    public final RequestQueue queue;

    public NetworkQueue(RequestQueue queue) {
        this.queue = queue;
    }

    public void enqueue(Request<?> request) {
        queue.add(request);
    }
}
