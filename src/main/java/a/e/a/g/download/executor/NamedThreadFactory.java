/*
 * Thread factory for downloads. Each thread is a daemon, so it never keeps the JVM alive, and
 * takes its number from a shared counter.
 */
package a.e.a.g.download.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Daemon threads named download-N, running at the given thread priority.
 */
public class NamedThreadFactory implements ThreadFactory {
    public final int priority;
    /**
     * Incremented before use, so the first name is download-1; being atomic, concurrent calls
     * never share a number.
     */
    public final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "download-" + count.incrementAndGet());
        thread.setDaemon(true);
        thread.setPriority(priority);
        return thread;
    }
}
