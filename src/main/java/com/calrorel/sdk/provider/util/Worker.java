package com.calrorel.sdk.provider.util;

import java.util.concurrent.CountDownLatch;

/**
 * Runs one task of a WorkersExecutor and counts it down when done.
 */
class Worker extends Thread {
    private final Runnable runnable;
    private final CountDownLatch latch;

    Worker(Runnable runnable, CountDownLatch latch) {
        this.runnable = runnable;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            latch.countDown();
        }
    }
}
