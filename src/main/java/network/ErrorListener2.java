package network;

import com.android.volley.Response;

/**
 * The success listener of the network requests (despite its name): Volley hands it the parsed
 * response.
 */
public interface ErrorListener2<T> extends Response.Listener<T> {
}
