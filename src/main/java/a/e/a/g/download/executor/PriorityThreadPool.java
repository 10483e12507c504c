/*
 * Fixed-size pool whose queue orders waiting work by PriorityTask.compareTo.
 */
package a.e.a.g.download.executor;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {
    public PriorityThreadPool(int poolSize, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler) {
        // Core and maximum size are equal; 20 is only the initial capacity of the unbounded
        // priority queue.
        super(poolSize, poolSize, 60, TimeUnit.SECONDS, new PriorityBlockingQueue(20), threadFactory, rejectedExecutionHandler);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        // The wrapping is needed because PriorityBlockingQueue rejects elements that are not
        // Comparable; any runnable passed in must be a PrioritizedRunnable.
        PriorityTask priorityTask = new PriorityTask((PrioritizedRunnable) runnable);
        execute(priorityTask);
        return priorityTask;
    }
}
