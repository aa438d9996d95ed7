package requests;

import com.android.volley.Response;

import org.json.JSONObject;

import network.GatewayRequest;

/**
 * A JSON request for network.RequestQueue; callers override getHeaders to add the auth header.
 */
public class JsonRequest<T> extends GatewayRequest<T> {
    public JsonRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
