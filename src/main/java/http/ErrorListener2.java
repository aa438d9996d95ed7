package http;

import com.android.volley.Response;

/**
 * The success listener of the http requests (despite its name): Volley hands it the parsed
 * response.
 */
public interface ErrorListener2 extends Response.Listener<Object> {
}
