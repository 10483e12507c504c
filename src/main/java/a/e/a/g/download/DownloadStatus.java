/*
 * Lifecycle states; DownloadManager sets QUEUED or DELAY on enqueue, or keeps RETRY.
 */
package a.e.a.g.download;

public enum DownloadStatus {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    DELAY,
    RETRY,
    UNKNOWN
}
