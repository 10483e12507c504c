/*
 * Holds a single callback type that extends ProgressListener with a progress report, pairing each
 * DownloadRequest with its DownloadProgress.
 */
package a.e.a.r.e;

import a.e.a.g.download.DownloadRequest;
import a.e.a.g.download.ProgressListener;

import com.mbridge.msdk.foundation.download.DownloadProgress;

/**
 * Progress side of a resource download.
 */
public class ResourceDownloader {
    public interface ProgressCallback<T> extends ProgressListener<T> {
        void onProgress(DownloadRequest<T> downloadRequest, DownloadProgress downloadProgress);
    }
}
