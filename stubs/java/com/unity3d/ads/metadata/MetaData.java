/* Stand-in for Unity Ads 3.x (com.unity3d.ads.metadata.MetaData): committed values are kept for the session. */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {

    private static final Map<String, Object> committed = new HashMap<>();

    private final String category;
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
        this((String) null);
    }

    MetaData(String category) {
        this.category = category;
    }

    public boolean set(String key, Object value) {
        values.put(category == null ? key : category + "." + key, value);
        return true;
    }

    /**
     * Only fills a static map that is never read, unlike Unity's.
     */
    public void commit() {
        synchronized (committed) {
            committed.putAll(values);
        }
    }
}
