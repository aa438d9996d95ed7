package network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class RequestQueues {
    private RequestQueues() {
    }

    // A new, already started Volley queue on each call.
    public static RequestQueue getInstance(Context context) {
        return Volley.newRequestQueue(context);
    }
}
