/*
 * Wraps the exception handed to DownloadListener2.onError when a download fails.
 */
package a.e.a.g.download;

public class DownloadError {
    public Exception error;

    public DownloadError(Exception exception) {
        this.error = exception;
    }

    public Exception getError() {
        return this.error;
    }
}
