package net;

import com.android.volley.VolleyError;

/**
 * A Volley error with its HTTP response (null when none arrived, as on a timeout) as a
 * ServerResponse.
 */
public class RequestError extends VolleyError {
    public final ServerResponse response;

    public RequestError(VolleyError error) {
        super(error.getMessage(), error);
        this.response = error.networkResponse == null ? null : new ServerResponse(error.networkResponse);
    }

    @Override
    public String toString() {
        return getCause().toString();
    }
}
