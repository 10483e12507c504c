/*
 * Two-level cache of JSON objects keyed by string, with a MemoryCache in front of a DiskCache. The
 * single instance is built on the first getInstance call and fills memory from every disk entry as
 * it is constructed, so SdkContext must already hold a Context by then. Reads go to memory first,
 * fall through to disk, and copy disk hits into memory. cacheAll writes to memory, and to disk
 * only when asked.
 */
package a.e.a.g.c.cache;

import a.e.a.g.b.SdkContext;
import a.e.a.g.c.CacheStorageFactory;
import a.e.a.g.c.DiskCache;
import a.e.a.g.f.a.MemoryCache;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonCache {
    public DiskCache diskCache;
    public MemoryCache memoryCache;

    public JsonCache() {
        this.memoryCache = new MemoryCache(1000);
        this.diskCache = DiskCache.create(CacheStorageFactory.create(SdkContext.getInstance().getContext()));
        // Passing false keeps these entries from being written back to the disk they were just
        // read from.
        cacheAll(this.diskCache.getAll(), false);
    }

    public static JsonCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public final JSONObject getJson(String key) {
        JSONObject cached = this.memoryCache.get(key);
        if (cached != null) {
            return cached;
        }
        JSONObject stored = this.diskCache.get(key);
        if (stored != null) {
            this.memoryCache.put(key, stored);
        }
        return stored;
    }

    public final JSONArray toJsonArray() {
        return new JSONArray(this.memoryCache.values());
    }

    public final void cacheAll(JSONObject json, boolean persist) {
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optJSONObject yields null for a value that is not a JSON object, and that null
                // is still put.
                JSONObject value = json.optJSONObject(key);
                this.memoryCache.put(key, value);
                if (persist) {
                    this.diskCache.put(key, value);
                }
            }
        }
    }

    public static final class InstanceHolder {
        public static JsonCache instance = new JsonCache();

        public static JsonCache getInstance() {
            return instance;
        }
    }
}
