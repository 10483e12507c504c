package app.sdk.core.common.network.cache;

import android.content.Context;

import java.io.File;

/**
 * The directory the SDK caches its network answers in; created when the pool is.
 */
public final class CachePool {

    public final File dir;

    public CachePool(Context context) {
        dir = new File(context.getCacheDir(), "ads");
        dir.mkdirs();
    }
}
