package a.e.a.g.download;

/**
 * Marks the caller-side object a DownloadRequest is made for; the download itself reports through
 * DownloadListener2 and the progress listener.
 */
public interface DownloadCallback {
}
