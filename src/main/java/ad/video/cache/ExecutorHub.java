/*
 * Shares two static executors: a Handler bound to the main looper for UI-thread callbacks, and an
 * unbounded cached thread pool for blocking work.
 */
package ad.video.cache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHub {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();
}
