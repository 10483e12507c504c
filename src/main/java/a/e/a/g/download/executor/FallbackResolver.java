/*
 * Fetches a request's url over HttpURLConnection into the file the request names inside
 * Initializer's directory, streaming it in 8 KB chunks. After each chunk it updates the task's
 * byte count and posts a progress event. It checks for cancellation before writing each chunk.
 * After a full read it sets the task's resume offset and saves a StorageRecord through the
 * MetadataLoader, counting uses on from the previous record. Connection, status and write failures
 * come back as an error in the result rather than being thrown.
 */
package a.e.a.g.download.executor;

import a.e.a.g.download.DownloadConfig;
import a.e.a.g.download.DownloadError;
import a.e.a.g.download.DownloadRequest;
import a.e.a.g.download.DownloadResult;
import a.e.a.g.download.DownloadStatus;
import a.e.a.g.download.l.MetadataLoader;
import a.e.a.g.download.l.StorageRecord;
import a.e.a.g.download.m.Initializer;
import a.e.a.g.download.n.ProgressCalculator;

import com.mbridge.msdk.foundation.download.DownloadProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the request's url into its file in the download directory, reporting progress after
 * each chunk, and saves the file's record (expiring at the response's Expires time, if any).
 */
public class FallbackResolver implements ExecutableTask {
    public final DownloadTask task;
    public final StorageRecord previous;
    public final MetadataLoader loader;
    public final DownloadRequest request;

    public FallbackResolver(DownloadTask task, StorageRecord previous, MetadataLoader loader, DownloadRequest request) {
        this.task = task;
        this.previous = previous;
        this.loader = loader;
        this.request = request;
    }

    public static ExecutableTask create(DownloadTask task, StorageRecord previous, MetadataLoader loader, DownloadRequest request) {
        return new FallbackResolver(task, previous, loader, request);
    }

    @Override
    public DownloadResult execute() {
        DownloadResult result = new DownloadResult();
        // Logger2.init must have run first, because the timeouts are read from its config.
        // Initializer.init must also have run, for the directory on the next line.
        DownloadConfig config = Logger2.getInstance().getConfig();
        File file = new File(Initializer.getInstance().getDirectory(), request.getFileName());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout((int) config.getConnectTimeout());
            connection.setReadTimeout((int) config.getReadTimeout());
            int status = connection.getResponseCode();
            // Only 200 is accepted; a 206 or any other success code also becomes an error result.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + request.getUrl());
            }
            // This is -1 when the server sends no length, and ProgressCalculator then reports 0
            // percent.
            long total = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int size;
                while ((size = in.read(buffer)) != -1) {
                    // Checked before each write, so a cancelled download stops with the chunk just
                    // read left unwritten, leaves the partial file on disk and saves no record.
                    if (task.getStatus() == DownloadStatus.CANCELLED) {
                        result.setCancelled(true);
                        return result;
                    }
                    out.write(buffer, 0, size);
                    done += size;
                    task.setDownloadedBytes(done);
                    task.postProgress(request, new DownloadProgress(done, total, ProgressCalculator.calculatePercent(total, done)));
                }
            }
            task.setResumeOffset(done);
            // For example, a previous record with useCount 2 gives 3, and a first download gives
            // 1.
            int useCount = previous == null ? 1 : previous.getUseCount() + 1;
            // getExpiration returns 0 when there is no Expires header, and the record treats 0 as
            // no expiry.
            loader.save(StorageRecord.create(task.getTaskId(), request.getUrl(), file.getPath(), request.getFileName(), System.currentTimeMillis(), connection.getExpiration(), done, connection.getContentType(), DownloadStatus.COMPLETED.ordinal(), useCount, task.getTag()), task.getTag());
        } catch (IOException e) {
            result.setError(new DownloadError(e));
        } finally {
            // Runs on every path, including the early return for cancellation.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
