/*
 * Terminal callbacks that a DownloadTask runs on its cached executor thread, not on the caller's
 * thread.
 */
package a.e.a.g.download;

public interface DownloadListener2<T> {
    void onCancel(DownloadRequest<T> downloadRequest);

    void onComplete(DownloadRequest<T> downloadRequest);

    void onError(DownloadRequest<T> downloadRequest, DownloadError downloadError);
}
