/*
 * isNotEmpty is true only for a non-null map with at least one entry.
 */
package app.ads.util;

import java.util.Map;

public final class MapUtils {

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
