/*
 * Runs file downloads through a RequestQueue with at most maxConcurrent running at once. enqueue
 * appends a task and calls startPending, which counts running tasks and starts created ones in
 * list order until the limit is filled. Each started task gets a FileDownloadRequest whose
 * listener adapter forwards events to the caller's listener. On finish or cancel the adapter marks
 * the task done, removes it from the list and calls startPending again, so the next waiting task
 * starts. The task list is guarded by the queue's own monitor.
 */
package net.rentarex;

import java.io.File;
import java.util.LinkedList;

/**
 * A queue that performs downloading tasks limit in a max concurrent.
 */
public final class DownloadQueue {

    /**
     * Holds tasks that are waiting or running; finished and canceled tasks are removed by
     * onRequestDone.
     */
    public LinkedList<DownloadTask> tasks = new LinkedList<DownloadTask>();
    public RequestQueue requestQueue;
    public int maxConcurrent;

    public DownloadQueue(RequestQueue mRequestQueue, int maxConcurrent) {
        this.requestQueue = mRequestQueue;
        this.maxConcurrent = maxConcurrent;
    }

    public final DownloadTask enqueue(File file, String url, Listener<Void> listener) {
        DownloadTask task = new DownloadTask(file, url, listener);
        synchronized (this) {
            tasks.add(task);
        }
        // Called after the lock is released; startPending takes the same monitor itself.
        startPending();
        return task;
    }

    public final void startPending() {
        synchronized (this) {
            // Example: maxConcurrent 3 with two running tasks leaves limit 1, so only the first
            // created task in list order is started.
            int limit = maxConcurrent;
            for (DownloadTask task : tasks) {
                if (task.isActive()) {
                    limit--;
                }
            }
            if (limit <= 0) {
                return;
            }
            // start returns false for running or finished tasks, so only created tasks use up the
            // limit.
            for (DownloadTask task : tasks) {
                if (task.start(task)) {
                    limit--;
                    if (limit == 0) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * A wrapper of download request that associates with a queue as a task.
     */
    public final class DownloadTask {

        private static final int STATE_CREATED = 0;
        private static final int STATE_RUNNING = 1;
        public File file;
        public String url;
        public Listener<Void> listener;
        public FileDownloadRequest request;
        /**
         * 0 while waiting, 1 while running, 3 once the adapter sees finish or cancel; state 3
         * makes both isActive and start return false.
         */
        public int state;

        public DownloadTask(File file, String url, Listener<Void> listener) {
            this.file = file;
            this.listener = listener;
            this.url = url;
        }

        public final boolean isActive() {
            return state == STATE_RUNNING;
        }

        public boolean start(DownloadTask task) {
            if (task.state != STATE_CREATED) {
                return false;
            }
            File file = task.file;
            String url = task.url;
            // Each start builds a fresh request, and the adapter routes its callbacks back to this
            // task.
            task.request = new FileDownloadRequest(file, url);
            task.request.setListener(new DownloadListenerAdapter(task));
            task.state = STATE_RUNNING;
            RequestQueue queue = getRequestQueue(task.getOwner());
            // The request is added while startPending still holds the queue's lock.
            queue.addRequest(task.request);
            return true;
        }

        private DownloadQueue getOwner() {
            return DownloadQueue.this;
        }
    }

    public static final class DownloadListenerAdapter extends StatsListener<Void> {
        public final DownloadTask task;
        /**
         * Set only by onCancel; afterwards responses, errors and finish for this task are dropped.
         */
        public boolean finished;

        public DownloadListenerAdapter(DownloadTask task) {
            this.task = task;
        }

        @Override
        public final void onStart() {
            getListener(task).onStart();
        }

        @Override
        public final void onResponse(Response2<Void> response) {
            if (!finished) {
                getListener(task).onResponse(response);
            }
        }

        @Override
        public final void onFinish() {
            if (this.finished) {
                return;
            }
            setState(this.task, 3);
            getListener(this.task).onFinish();
            // Both onFinish and onCancel free the slot here: the task is removed under the lock
            // and pending tasks are then started outside it.
            onRequestDone(this.task.getOwner(), this.task);
        }

        @Override
        public final void onError(ResponseError error) {
            if (!finished) {
                getListener(task).onError(error);
            }
        }

        @Override
        public final void onCancel() {
            getListener(this.task).onCancel();
            this.finished = true;
            setState(this.task, 3);
            onRequestDone(this.task.getOwner(), this.task);
        }

        @Override
        public final void onProgress(long total, long finished) {
            getListener(task).onProgress(total, finished);
        }
    }

    public static Listener<Void> getListener(DownloadTask task) {
        return task.listener;
    }

    public static int setState(DownloadTask task, int downloadTasked) {
        task.state = downloadTasked;
        return downloadTasked;
    }

    public static RequestQueue getRequestQueue(DownloadQueue queue) {
        return queue.requestQueue;
    }

    public static void onRequestDone(DownloadQueue queue, DownloadTask task) {
        synchronized (queue) {
            queue.tasks.remove(task);
        }
        queue.startPending();
    }

}
