/*
 * Runs a batch of tasks concurrently and reports once all of them have finished. The Builder
 * collects runnables and an optional callback, and the constructor wraps each runnable in a Worker
 * that shares one latch sized to the task count. execute starts this thread, and run starts each
 * queued worker, waits on the latch, then calls the callback.
 */
package com.calrorel.sdk.provider.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

/**
 * Class used to launch task on a separated thread and get the callback to know when all tasks are finished.
 */
public class WorkersExecutor extends Thread {
    private Callback callback;
    private ConcurrentLinkedQueue<Worker> workers;
    private CountDownLatch latch;

    private WorkersExecutor(List<Runnable> runnables, Callback callback) {
        this.callback = callback;
        workers = new ConcurrentLinkedQueue<>();
        // With no tasks the count is zero, so the await in run returns at once and the callback
        // fires immediately.
        latch = new CountDownLatch(runnables.size());
        for (Runnable runnable : runnables) {
            workers.add(new Worker(runnable, latch));
        }
    }

    public void execute() {
        // A thread can be started only once, so a second call throws IllegalThreadStateException.
        this.start();
    }

    @Override
    public void run() {
        while (true) {
            Worker worker = workers.poll();
            if (worker == null) break;
            worker.start();
        }
        try {
            // If this thread is interrupted, the wait ends early and the callback still runs even
            // though some workers may be unfinished.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (callback != null) {
            try {
                callback.onComplete();
            } catch (IOException e) {
                e.printStackTrace();
                // Reached only when onComplete throws IOException.
                callback.onError();
            }
        }
    }

    public interface Callback {
        void onComplete() throws IOException;

        void onError();
    }

    public static class Builder {
        private List<Runnable> tasks = new ArrayList<>();
        private Callback callback;

        public Builder add(Runnable runnable) {
            tasks.add(runnable);
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public WorkersExecutor build() {
            return new WorkersExecutor(tasks, callback);
        }
    }
}
