/*
 * Runs tasks that share a task id one at a time. At most one task per id is active and submitted
 * to the priority pool, while later tasks with the same id wait in order in a per-id list. enqueue
 * and onTaskFinished are synchronized, so each check and update across both maps happens as one
 * step. DownloadTask.submit calls enqueue after setting the id, and DownloadTask.cleanUp calls
 * onTaskFinished, which starts the next waiting task.
 */
package a.e.a.g.download.executor;

import a.e.a.g.download.DownloadStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager<T> {
    public final AtomicInteger idCounter = new AtomicInteger();
    /**
     * Tasks waiting on an id that is already in tasksById; a key is present only while its list is
     * non-empty.
     */
    public final Map<String, CopyOnWriteArrayList<DownloadTask<T>>> queuedTasks = new ConcurrentHashMap();
    /**
     * The one task per id that is currently submitted to the pool.
     */
    public final Map<String, DownloadTask<T>> tasksById = new ConcurrentHashMap();

    public static final class InstanceHolder {
        public static final DownloadManager instance = new DownloadManager();

        public static DownloadManager getInstance() {
            return instance;
        }
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public final int nextId() {
        return this.idCounter.incrementAndGet();
    }

    public void clear() {
    }

    public synchronized void enqueue(DownloadTask<T> downloadTask) {
        String taskId = downloadTask.getTaskId();
        // Each enqueue stamps the task's retry count with the next counter value, so the count
        // rises across all tasks.
        downloadTask.setRetryCount(nextId());
        // The id is already active, so the new task waits, marked DELAY unless it is already
        // RETRY.
        if (this.tasksById.containsKey(taskId)) {
            DownloadStatus status = downloadTask.getStatus();
            DownloadStatus downloadStatus = DownloadStatus.RETRY;
            if (status != downloadStatus) {
                downloadStatus = DownloadStatus.DELAY;
            }
            downloadTask.setStatus(downloadStatus);
            if (this.queuedTasks.containsKey(taskId)) {
                CopyOnWriteArrayList pending = this.queuedTasks.get(taskId);
                pending.add(downloadTask);
                this.queuedTasks.remove(taskId);
                this.queuedTasks.put(taskId, pending);
                return;
            }
            CopyOnWriteArrayList newPending = new CopyOnWriteArrayList();
            newPending.add(downloadTask);
            this.queuedTasks.put(taskId, newPending);
            return;
        }
        // No active task holds this id: mark the task QUEUED (or keep RETRY), register it, then
        // submit it. The future is kept so that cancel() can reach it.
        DownloadStatus currentStatus = downloadTask.getStatus();
        DownloadStatus newStatus = DownloadStatus.RETRY;
        if (currentStatus != newStatus) {
            newStatus = DownloadStatus.QUEUED;
        }
        downloadTask.setStatus(newStatus);
        this.tasksById.put(taskId, downloadTask);
        downloadTask.setFuture(((DownloadExecutors) ExecutorRegistry.getInstance().getExecutorProvider()).getPriorityPool().submit(new PrioritizedRunnable(downloadTask)));
    }

    public synchronized void onTaskFinished(DownloadTask<T> downloadTask) {
        String taskId = downloadTask.getTaskId();
        this.tasksById.remove(taskId);
        // Example: A runs for id X while B waits. When A finishes, B is promoted, marked QUEUED
        // and submitted, and the emptied list is not put back.
        if (this.queuedTasks.containsKey(taskId)) {
            CopyOnWriteArrayList pending = this.queuedTasks.remove(taskId);
            if (pending != null && pending.size() > 0) {
                DownloadTask<T> nextTask = (DownloadTask) pending.remove(0);
                nextTask.setStatus(DownloadStatus.QUEUED);
                this.tasksById.put(taskId, nextTask);
                nextTask.setFuture(((DownloadExecutors) ExecutorRegistry.getInstance().getExecutorProvider()).getPriorityPool().submit(new PrioritizedRunnable(nextTask)));
                if (pending.size() > 0) {
                    this.queuedTasks.put(taskId, pending);
                }
            }
        }
    }
}
