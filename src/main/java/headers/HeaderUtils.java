/*
 * Puts the bearer header into a map by forwarding to headers.HeaderHelper. The caller's
 * StringBuilder is appended to, so reusing one builder would stack tokens.
 */
package headers;

import com.zalvafen.topup.extras.SharedPreferenceManager;

import java.util.Map;

public final class HeaderUtils {
    private HeaderUtils() {
    }

    // Same as HeaderHelper.appendToken.
    public static void putBearer(SharedPreferenceManager prefs, StringBuilder prefix, Map<String, String> map, String key) {
        HeaderHelper.appendToken(prefs, prefix, map, key);
    }
}
