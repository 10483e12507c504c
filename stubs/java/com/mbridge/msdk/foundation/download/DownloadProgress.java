/*
 * Stand-in for Mintegral SDK's com.mbridge.msdk.foundation.download.DownloadProgress: the progress
 * of one download (bytes so far, total bytes, percent), as the a.e.a.g downloader reports it.
 */
package com.mbridge.msdk.foundation.download;

public class DownloadProgress {
    public final long current;
    public final long total;
    public final int percent;

    public DownloadProgress(long current, long total, int percent) {
        this.current = current;
        this.total = total;
        this.percent = percent;
    }
}
