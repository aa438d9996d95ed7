package network;

import com.android.volley.Cache;

/**
 * A started Volley queue that takes GatewayRequests and applies their cache flag and retry policy.
 */
public class RequestQueue {
    public final com.android.volley.RequestQueue queue;
    public final Dispatcher dispatcher;

    public RequestQueue(com.android.volley.RequestQueue queue) {
        this.queue = queue;
        this.dispatcher = new Dispatcher(queue.getCache());
    }

    public void add(GatewayRequest<?> request) {
        request.setShouldCache(request.shouldCache);
        if (request.retryPolicy != null) {
            request.setRetryPolicy(request.retryPolicy);
        }
        queue.add(request);
    }

    /**
     * The queue's cache. The queue is already running when it is made, so start() only clears the
     * cache; the queued request goes out once either way.
     */
    public static final class Dispatcher {
        public final Cache cache;

        public Dispatcher(Cache cache) {
            this.cache = cache;
        }

        public void start() {
            cache.clear();
        }
    }
}
