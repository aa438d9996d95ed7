/*
 * Forwards its four arguments to the headers package helper. The prefix builder is changed in
 * place, so a fresh one is needed per call.
 */
package helper;

import com.zalvafen.topup.extras.SharedPreferenceManager;

import java.util.Map;

public final class HeaderHelper {
    private HeaderHelper() {
    }

    // Same as headers.HeaderHelper.appendToken.
    public static void addHeader(SharedPreferenceManager prefs, StringBuilder prefix, Map<String, String> map, String key) {
        headers.HeaderHelper.appendToken(prefs, prefix, map, key);
    }
}
