/*
 * Collects per-task options around a DownloadRequest and turns them into a DownloadTask, whose
 * constructor reads these fields directly. Unset options keep the Java defaults of 0 or null,
 * except priority, which starts at MEDIUM.
 */
package a.e.a.g.download.executor;

import a.e.a.g.download.DownloadListener2;
import a.e.a.g.download.DownloadRequest;
import a.e.a.g.download.Priority;
import a.e.a.g.download.ProgressListener;

public class DownloadRequestBuilder<T> implements RequestBuilder<T> {
    public long contentLength;
    public DownloadListener2<T> listener;
    /**
     * Defaults to 0, which DownloadWorker takes as a single lookup by tag with no second lookup by
     * url.
     */
    public int maxRetries;
    public Priority priority = Priority.MEDIUM;
    public ProgressListener progressListener;
    public DownloadRequest<T> request;
    /**
     * This tag, not the request's own tag, becomes the task's tag, which DownloadWorker uses as
     * its first lookup key.
     */
    public String tag;
    public long timeoutMillis;

    public DownloadRequestBuilder(DownloadRequest<T> downloadRequest) {
        this.request = downloadRequest;
    }

    public DownloadRequestBuilder<T> setContentLength(long contentLength) {
        this.contentLength = contentLength;
        return this;
    }

    public DownloadRequestBuilder<T> setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public DownloadRequestBuilder<T> setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public RequestBuilder<T> setListener(DownloadListener2<T> downloadListener2) {
        this.listener = downloadListener2;
        return this;
    }

    public RequestBuilder<T> setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public RequestBuilder<T> setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public RequestBuilder<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Each call makes a new task; nothing is submitted until DownloadTask.submit.
     */
    public DownloadTask<T> build() {
        return DownloadTask.create(this);
    }

    public RequestBuilder withMaxRetries(int maxRetries) {
        return setMaxRetries(maxRetries);
    }
}
