/*
 * Carries one download through its lifecycle: options copied from a DownloadRequestBuilder, an id
 * assigned on submit, a status, the pool future and the listeners. submit hands the task to
 * DownloadManager, which runs it through the priority pool. The post methods deliver listener
 * calls on the cached executor, and the terminal ones end with cleanUp. cleanUp drops the
 * listeners and lets DownloadManager start the next task waiting on the same id. A CANCELLED
 * status suppresses every post except postCancelledError.
 */
package a.e.a.g.download.executor;

import a.e.a.g.download.DownloadError;
import a.e.a.g.download.DownloadListener2;
import a.e.a.g.download.DownloadRequest;
import a.e.a.g.download.DownloadStatus;
import a.e.a.g.download.Priority;
import a.e.a.g.download.ProgressListener;
import a.e.a.g.download.m.Initializer;
import a.e.a.r.e.ResourceDownloader;

import com.mbridge.msdk.foundation.download.DownloadProgress;

import java.io.IOException;
import java.util.concurrent.Future;

public class DownloadTask<T> {
    public long contentLength;
    public Future future;
    /**
     * Volatile so that executor threads see the null written by clearListeners.
     */
    public volatile DownloadListener2<T> listener;
    public volatile ProgressListener progressListener;
    public DownloadRequest<T> request;
    public String tag;
    public Priority priority;
    /**
     * Null until submit; DownloadManager keys both of its maps by this value.
     */
    public String taskId;
    public DownloadStatus status;
    public int maxRetries;
    /**
     * Set by DownloadManager.enqueue from its shared counter, not incremented here.
     */
    public int retryCount;
    public String url;
    public long resumeOffset = 0;
    public long downloadedBytes;
    public long totalSize;
    public long timeoutMillis;

    public DownloadTask(DownloadRequestBuilder<T> downloadRequestBuilder) {
        this.priority = downloadRequestBuilder.priority;
        this.contentLength = downloadRequestBuilder.contentLength;
        this.timeoutMillis = downloadRequestBuilder.timeoutMillis;
        this.request = downloadRequestBuilder.request;
        this.listener = downloadRequestBuilder.listener;
        this.progressListener = downloadRequestBuilder.progressListener;
        // The builder must hold a request; its url is copied here for DownloadWorker's lookup by
        // url.
        this.url = downloadRequestBuilder.request.getUrl();
        this.tag = downloadRequestBuilder.tag;
        this.maxRetries = downloadRequestBuilder.maxRetries;
    }

    public static DownloadTask create(DownloadRequestBuilder downloadRequestBuilder) {
        return new DownloadTask(downloadRequestBuilder);
    }

    public Priority getPriority() {
        return this.priority;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getResumeOffset() {
        return this.resumeOffset;
    }

    public void setResumeOffset(long resumeOffset) {
        this.resumeOffset = resumeOffset;
    }

    public long getContentLength() {
        return this.contentLength;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public DownloadStatus getStatus() {
        return this.status;
    }

    public void setStatus(DownloadStatus downloadStatus) {
        this.status = downloadStatus;
    }

    /**
     * The id must be set before enqueue, which reads it to decide whether the task runs now or
     * waits behind an active task with the same id.
     */
    public String submit() {
        this.taskId = Initializer.getInstance().generateTaskId(this.request.getNormalizedUrl());
        DownloadManager.getInstance().enqueue(this);
        return this.taskId;
    }

    /**
     * Sets COMPLETED before posting. The listener runs first and cleanUp after, so the next task
     * for this id starts only once onComplete returns.
     */
    public void postComplete(final DownloadRequest<T> downloadRequest) {
        if (this.status != DownloadStatus.CANCELLED) {
            setStatus(DownloadStatus.COMPLETED);
            ((DownloadExecutors) ExecutorRegistry.getInstance().getExecutorProvider()).getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (DownloadTask.getListener(DownloadTask.this) != null) {
                        DownloadTask.getListener(DownloadTask.this).onComplete(downloadRequest);
                    }
                    DownloadTask.cleanUpAfter(DownloadTask.this);
                }
            });
        }
    }

    /**
     * Skipped once the task is cancelled. Unlike the other terminal posts, it neither changes
     * status nor calls cleanUp.
     */
    public void postCancel(final DownloadRequest<T> downloadRequest) {
        if (this.status != DownloadStatus.CANCELLED) {
            ((DownloadExecutors) ExecutorRegistry.getInstance().getExecutorProvider()).getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (DownloadTask.getListener(DownloadTask.this) != null) {
                        DownloadTask.getListener(DownloadTask.this).onCancel(downloadRequest);
                    }
                }
            });
        }
    }

    /**
     * Has no status guard, so it is the one post that still reaches a cancelled task. It reports
     * an IOException and then releases the id through cleanUp.
     */
    public void postCancelledError(final DownloadRequest<T> downloadRequest) {
        ((DownloadExecutors) ExecutorRegistry.getInstance().getExecutorProvider()).getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (DownloadTask.getListener(DownloadTask.this) != null) {
                    DownloadTask.getListener(DownloadTask.this).onError(downloadRequest, new DownloadError(new IOException("Download task is cancelled")));
                }
                DownloadTask.cleanUpAfter(DownloadTask.this);
            }
        });
    }

    /**
     * Sets FAILED, reports the given error, then cleans up; a cancelled task gets nothing.
     */
    public void postError(final DownloadRequest<T> downloadRequest, final DownloadError downloadError) {
        if (this.status != DownloadStatus.CANCELLED) {
            setStatus(DownloadStatus.FAILED);
            ((DownloadExecutors) ExecutorRegistry.getInstance().getExecutorProvider()).getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (DownloadTask.getListener(DownloadTask.this) != null) {
                        DownloadTask.getListener(DownloadTask.this).onError(downloadRequest, downloadError);
                    }
                    DownloadTask.cleanUpAfter(DownloadTask.this);
                }
            });
        }
    }

    /**
     * The progress listener must be a ResourceDownloader.ProgressCallback, or the cast throws on
     * the executor thread.
     */
    public void postProgress(final DownloadRequest<T> downloadRequest, final DownloadProgress downloadProgress) {
        if (this.status != DownloadStatus.CANCELLED) {
            ((DownloadExecutors) ExecutorRegistry.getInstance().getExecutorProvider()).getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (DownloadTask.getProgressListener(DownloadTask.this) != null) {
                        ((ResourceDownloader.ProgressCallback) DownloadTask.getProgressListener(DownloadTask.this)).onProgress(downloadRequest, downloadProgress);
                    }
                }
            });
        }
    }

    /**
     * Status changes first so that code checking it stops. cancel(false) keeps a task that has not
     * started from running, and does not interrupt a running worker.
     */
    public void cancel() {
        this.status = DownloadStatus.CANCELLED;
        Future currentFuture = this.future;
        if (currentFuture != null) {
            currentFuture.cancel(false);
        }
    }

    public final void clearListeners() {
        this.progressListener = null;
        this.listener = null;
    }

    public long getSpeed() {
        return 0;
    }

    public long getRemainingBytes() {
        return 0;
    }

    public String getBody() {
        return null;
    }

    public DownloadRequest<T> getRequest() {
        return this.request;
    }

    public String getTag() {
        return this.tag;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public String getUrl() {
        return this.url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Static accessor used by the anonymous runnables, which read the listener when they run
     * rather than when they are posted.
     */
    public static DownloadListener2 getListener(DownloadTask downloadTask) {
        return downloadTask.listener;
    }

    /**
     * Listeners are dropped before DownloadManager.onTaskFinished, which may submit the next task
     * for this id.
     */
    public final void cleanUp() {
        clearListeners();
        DownloadManager.getInstance().onTaskFinished(this);
    }

    public static void cleanUpAfter(DownloadTask downloadTask) {
        downloadTask.cleanUp();
    }

    public static ProgressListener getProgressListener(DownloadTask downloadTask) {
        return downloadTask.progressListener;
    }
}
