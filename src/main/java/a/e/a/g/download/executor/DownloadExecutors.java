/*
 * Creates the three executors the downloader uses: a fixed-size priority pool for download work, a
 * single-thread executor, and a cached pool on which DownloadTask delivers its listener callbacks.
 */
package a.e.a.g.download.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadExecutors implements ExecutorProvider {
    /**
     * Static, so each construction overwrites the value shared by all instances.
     */
    public static int poolSize;
    public final ExecutorService cachedExecutor;
    public final PriorityThreadPool priorityPool;
    public final ExecutorService singleExecutor;

    public DownloadExecutors() {
        try {
            // One thread more than the processor count, e.g. 9 threads on 8 processors; 5 if the
            // query throws.
            poolSize = Runtime.getRuntime().availableProcessors() + 1;
        } catch (Exception e) {
            poolSize = 5;
        }
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory(10);
        ThreadPoolExecutor.DiscardPolicy discardPolicy = new ThreadPoolExecutor.DiscardPolicy();
        this.priorityPool = new PriorityThreadPool(poolSize, namedThreadFactory, discardPolicy);
        this.singleExecutor = Executors.newSingleThreadExecutor();
        this.cachedExecutor = Executors.newCachedThreadPool();
    }

    public PriorityThreadPool getPriorityPool() {
        return this.priorityPool;
    }

    public ExecutorService getCachedExecutor() {
        return this.cachedExecutor;
    }
}
