package network;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The JSON request taken by network.RequestQueue; T is the response type the listener receives
 * (JSONObject). The shouldCache and retryPolicy fields work as in http.GatewayRequest.
 */
public class GatewayRequest<T> extends http.GatewayRequest {
    public GatewayRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
