/*
 * Sets the authorization entry through headers.HeaderHelper. Because the passed StringBuilder gets
 * the token appended, each call needs its own new prefix.
 */
package network;

import com.zalvafen.topup.extras.SharedPreferenceManager;

import java.util.Map;

public final class HeaderUtil {
    private HeaderUtil() {
    }

    // Same as headers.HeaderHelper.appendToken.
    public static void putToken(SharedPreferenceManager prefs, StringBuilder prefix, Map<String, String> map, String key) {
        headers.HeaderHelper.appendToken(prefs, prefix, map, key);
    }
}
