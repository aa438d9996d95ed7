package httpretry;

import com.android.volley.DefaultRetryPolicy;

/**
 * Volley's default policy with the given timeout per attempt and the default retry count and
 * backoff multiplier.
 */
public class RetryPolicy extends DefaultRetryPolicy {
    public RetryPolicy(int timeoutMs) {
        super(timeoutMs, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }
}
