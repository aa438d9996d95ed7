package httpjson;

import com.android.volley.Response;

import org.json.JSONObject;

import http.GatewayRequest;

/**
 * A JSON request for http.RequestQueue; callers override getHeaders to add the auth header.
 */
public class JsonRequest extends GatewayRequest {
    public JsonRequest(int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
