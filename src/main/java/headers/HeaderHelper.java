package headers;

import com.zalvafen.topup.extras.SharedPreferenceManager;

import java.util.Map;

public final class HeaderHelper {
    private HeaderHelper() {
    }

    /**
     * Appends the stored auth token to prefix (the caller passes "Bearer ") and puts the result
     * under key.
     */
    public static void appendToken(SharedPreferenceManager prefs, StringBuilder prefix, Map<String, String> map, String key) {
        map.put(key, prefix.append(prefs.getAuthToken()).toString());
    }

    public static void appendTokenAndPut(SharedPreferenceManager prefs, StringBuilder prefix, Map<String, String> map, String key) {
        appendToken(prefs, prefix, map, key);
    }
}
