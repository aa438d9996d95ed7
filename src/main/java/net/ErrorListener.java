package net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The error listener of the net requests. Volley's error is handed on as a RequestError.
 */
public interface ErrorListener extends Response.ErrorListener {
    void onError(RequestError error);

    @Override
    default void onErrorResponse(VolleyError error) {
        onError(new RequestError(error));
    }
}
