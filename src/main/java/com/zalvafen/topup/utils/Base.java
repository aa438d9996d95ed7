package com.zalvafen.topup.utils;

/**
 * Puts back an address that callers split on ':' into three parts: part 0 and part 1 come back
 * here and part 2 is appended by the caller.
 */
public final class Base {
    private Base() {
    }

    public static String join(String first, String second) {
        return first + ":" + second + ":";
    }

    public static String decode(String first, String second) {
        return join(first, second);
    }

    public static String resolve(String first, String second) {
        return join(first, second);
    }
}
