/*
 * Keeps pending requests in one PriorityBlockingQueue drained by a fixed number of daemon worker
 * threads, each blocking on take and passing the request to one shared NetworkDispatcher, which
 * delivers results through a main-looper Handler. Each Entry pairs a request with an arrival
 * number from sequence. getInstance lazily builds a single shared queue with four workers.
 */
package net.rentarex;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests on worker threads, highest priority first and in order of arrival within a
 * priority, and delivers results on the main thread.
 */
public class RequestQueue {
    public static RequestQueue instance;

    public final PriorityBlockingQueue<Entry> queue = new PriorityBlockingQueue<Entry>();
    public final AtomicInteger sequence = new AtomicInteger();
    public final NetworkDispatcher dispatcher;

    public RequestQueue(int threads) {
        this.dispatcher = new NetworkDispatcher(new ExecutorDelivery(new Handler(Looper.getMainLooper())));
        for (int i = 0; i < threads; i++) {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            dispatcher.processRequest(queue.take().request);
                        } catch (InterruptedException e) {
                            // An interrupt while waiting in take ends this worker's loop.
                            return;
                        }
                    }
                }
            }, "rentarex-" + i);
            // Daemon workers do not keep the process alive.
            worker.setDaemon(true);
            worker.start();
        }
    }

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue(4);
        }
        return instance;
    }

    public void addRequest(Request2<?> request) {
        // Arrival numbers start at 1 and grow by one per added request.
        queue.add(new Entry(request, sequence.incrementAndGet()));
    }

    public static final class Entry implements Comparable<Entry> {
        public final Request2<?> request;
        public final int order;

        public Entry(Request2<?> request, int order) {
            this.request = request;
            this.order = order;
        }

        @Override
        public int compareTo(Entry other) {
            // Subtracting this priority from the other's sorts higher priorities first: priority 5
            // against 0 gives 0 - 5 = -5, so it leaves first; on a tie, order 3 against 7 gives
            // -4, so the earlier arrival wins.
            int byPriority = other.request.getPriority() - request.getPriority();
            return byPriority != 0 ? byPriority : order - other.order;
        }
    }
}
