/*
 * Marker type; DownloadTask casts it to ResourceDownloader.ProgressCallback before calling it.
 */
package a.e.a.g.download;

public interface ProgressListener<T>  {
}
