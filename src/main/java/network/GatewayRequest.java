package network;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A Volley JSON request whose cache flag and retry policy are plain fields; T is the response type
 * the listener receives (JSONObject). RequestQueue.add hands the fields to the request before
 * queueing it, so they must be set before add.
 */
public class GatewayRequest<T> extends JsonObjectRequest {
    public boolean shouldCache = true;
    // Null keeps Volley's default policy.
    public RetryPolicy retryPolicy;

    public GatewayRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
