/*
 * Outcome flags that DownloadWorker returns: cancelled, retryable and an optional error. The
 * worker treats a result that passes NetworkChecker.isValid and has retryable set as a cache hit,
 * which it reports and saves.
 */
package a.e.a.g.download;

public class DownloadResult {

    public DownloadError error;
    public boolean retryable;

    public boolean cancelled;

    public DownloadError getError() {
        return this.error;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public boolean isRetryable() {
        return this.retryable;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setError(DownloadError downloadError) {
        this.error = downloadError;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }
}
