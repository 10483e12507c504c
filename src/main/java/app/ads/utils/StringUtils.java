/*
 * isNotEmpty counts null and "" as empty but whitespace-only text as not empty; only normalize
 * trims.
 */
package app.ads.utils;

public final class StringUtils {
    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * Trimmed, null stays null.
     */
    public static String normalize(String value) {
        return value == null ? null : value.trim();
    }
}
