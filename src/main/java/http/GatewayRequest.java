package http;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A Volley JSON request whose cache flag and retry policy are plain fields. RequestQueue.add hands
 * them to the request before queueing it, so they must be set before add.
 */
public class GatewayRequest extends JsonObjectRequest {
    public boolean shouldCache = true;
    // Null keeps Volley's default policy.
    public com.android.volley.RetryPolicy retryPolicy;

    public GatewayRequest(int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
