package network;

/**
 * The same started Volley queue as http.RequestQueue, made by queues.RequestQueues.
 */
public class RequestQueue extends http.RequestQueue {
    public RequestQueue(com.android.volley.RequestQueue queue) {
        super(queue);
    }
}
