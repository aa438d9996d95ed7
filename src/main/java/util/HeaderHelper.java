package util;

public final class HeaderHelper {
    private HeaderHelper() {
    }

    public static String concat(String prefix, String text) {
        return prefix + text;
    }
}
