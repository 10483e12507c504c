/*
 * Checks that JsonCache entries cached with the flag true survive into a new instance loaded from
 * disk. Entries cached with false live only in the instance that received them.
 */
package a.e.a.g.c.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import a.e.a.g.b.SdkContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonCacheTest {

    @Test
    public void persistedEntriesOutliveTheMemoryCacheAndOthersDoNot() throws Exception {
        // The SDK context is initialized with the Robolectric application before the cache
        // singleton is fetched.
        SdkContext.getInstance().init(RuntimeEnvironment.getApplication());
        JsonCache cache = JsonCache.getInstance();
        cache.cacheAll(new JSONObject("{\"kept\":{\"v\":1}}"), true);
        cache.cacheAll(new JSONObject("{\"memoryOnly\":{\"v\":2}}"), false);
        assertEquals(1, cache.getJson("kept").getInt("v"));
        assertEquals(2, cache.getJson("memoryOnly").getInt("v"));

        // a new cache starts from what is on disk
        JsonCache reloaded = new JsonCache();
        assertEquals(1, reloaded.getJson("kept").getInt("v"));
        assertNull(reloaded.getJson("memoryOnly"));
        // Only the persisted entry came back from disk, so the array holds one element.
        assertEquals(1, reloaded.toJsonArray().length());
    }
}
