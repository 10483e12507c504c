package app.ads.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of an ad session event: the loader's parameters plus the instance position.
 */
public final class EventParams {

    public static Map<String, String> create(int position, Map<String, String> loaderParams) {
        Map<String, String> params = new HashMap<>();
        if (loaderParams != null) {
            params.putAll(loaderParams);
        }
        params.put("position", String.valueOf(position));
        return params;
    }
}
