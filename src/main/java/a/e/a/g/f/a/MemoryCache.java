/*
 * Bounded in-memory store of JSON objects; each method locks the instance.
 */
package a.e.a.g.f.a;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxSize JSON objects; past that the least recently used one is dropped.
 */
public class MemoryCache {
    public final LinkedHashMap<String, JSONObject> entries;

    public MemoryCache(final int maxSize) {
        // The third argument, true, orders entries by access, so get moves a key to the end and
        // the eldest entry is the least recently used one.
        this.entries = new LinkedHashMap<String, JSONObject>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, JSONObject> eldest) {
                // Checked after each put. With maxSize 2, putting a third key drops the key used
                // longest ago.
                return size() > maxSize;
            }
        };
    }

    public synchronized JSONObject get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, JSONObject value) {
        entries.put(key, value);
    }

    public synchronized Collection<JSONObject> values() {
        // Returns a copy, so callers can iterate over it without holding the lock.
        return new ArrayList<JSONObject>(entries.values());
    }
}
