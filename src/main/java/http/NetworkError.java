package http;

import com.android.volley.VolleyError;

/**
 * A Volley error with its HTTP response (null when none arrived, as on a timeout) as a
 * NetworkResponse.
 */
public class NetworkError extends VolleyError {
    public final NetworkResponse response;

    public NetworkError(VolleyError error) {
        super(error.getMessage(), error);
        this.response = error.networkResponse == null ? null : new NetworkResponse(error.networkResponse);
    }

    @Override
    public String toString() {
        return getCause().toString();
    }
}
