package a.e.a.g.c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file that holds the JSON cache on disk.
 */
public final class CacheStorageFactory {
    public static SharedPreferences create(Context context) {
        return context.getSharedPreferences("json_cache", Context.MODE_PRIVATE);
    }
}
