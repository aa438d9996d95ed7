package net;

import com.android.volley.Response;

/**
 * The success listener of the net requests (despite its name): Volley's response is handed to
 * onLoaded.
 */
public interface ErrorListener2 extends Response.Listener<Object> {
    void onLoaded(Object result);

    @Override
    default void onResponse(Object response) {
        onLoaded(response);
    }
}
