package app.ads.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide storage of the in-memory data stores, one map of values per store name.
 */
public class MemoryStorage {

    private static final MemoryStorage INSTANCE = new MemoryStorage();

    private final Map<String, Map<String, String>> stores = new HashMap<String, Map<String, String>>();

    public static MemoryStorage getInstance() {
        return INSTANCE;
    }

    public synchronized Map<String, String> getStore(final String name) {
        Map<String, String> store = stores.get(name);
        if (store == null) {
            store = new HashMap<String, String>();
            stores.put(name, store);
        }
        return store;
    }
}
