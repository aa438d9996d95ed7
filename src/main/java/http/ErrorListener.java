package http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The error listener of the http requests. Volley's error is handed on as a NetworkError.
 */
public interface ErrorListener extends Response.ErrorListener {
    void onErrorResponse(NetworkError error);

    @Override
    default void onErrorResponse(VolleyError error) {
        onErrorResponse(new NetworkError(error));
    }
}
