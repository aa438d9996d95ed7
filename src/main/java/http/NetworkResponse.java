package http;

/**
 * The HTTP response of a failed request: statusCode and the raw body in data.
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {
    public NetworkResponse(com.android.volley.NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
    }
}
