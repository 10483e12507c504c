/*
 * Pool job for one DownloadTask: run builds a DownloadWorker over the configured storage, executes
 * it, and posts one outcome to the task.
 */
package a.e.a.g.download.executor;

import a.e.a.g.download.DownloadError;
import a.e.a.g.download.DownloadRequest;
import a.e.a.g.download.DownloadResult;
import a.e.a.g.download.Priority;

/**
 * Runs one task on the priority pool and reports its end: cancelled, failed or complete.
 */
public class PrioritizedRunnable implements Runnable {
    public final DownloadTask task;
    public final Priority priority;
    /**
     * Read once at construction, so later changes to the task's retry count do not change this
     * value.
     */
    public final int sequence;

    public PrioritizedRunnable(DownloadTask downloadTask) {
        this.task = downloadTask;
        this.priority = downloadTask.getPriority();
        // DownloadManager.enqueue stores its running number in the retry count
        this.sequence = downloadTask.getRetryCount();
    }

    @Override
    public void run() {
        DownloadRequest request = task.getRequest();
        DownloadResult result;
        try {
            result = DownloadWorker.create(task, request, Logger2.getInstance().getConfig().getStorage()).execute();
        } catch (RuntimeException e) {
            result = new DownloadResult();
            result.setError(new DownloadError(e));
        }
        // Cancellation is checked first, so a cancelled result that also carries an error is
        // reported as cancelled.
        if (result.isCancelled()) {
            task.postCancelledError(request);
        } else if (result.getError() != null) {
            task.postError(request, result.getError());
        } else {
            task.postComplete(request);
        }
    }
}
