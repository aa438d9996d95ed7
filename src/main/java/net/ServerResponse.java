package net;

import com.android.volley.NetworkResponse;

/**
 * A raw HTTP response: statusCode and the body in data.
 */
public class ServerResponse extends NetworkResponse {
    public ServerResponse(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
    }
}
