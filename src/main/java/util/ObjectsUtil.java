/*
 * Static helper for equality checks that accept null on either side.
 */
package util;

import java.util.Objects;

public final class ObjectsUtil {
    private ObjectsUtil() {
    }

    // Null-safe equality.
    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
