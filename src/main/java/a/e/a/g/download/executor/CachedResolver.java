package a.e.a.g.download.executor;

import a.e.a.g.download.DownloadRequest;
import a.e.a.g.download.DownloadResult;
import a.e.a.g.download.l.MetadataLoader;
import a.e.a.g.download.l.StorageRecord;

import java.io.File;

/**
 * Answers from a file downloaded before: a hit is a whole file on disk whose record has not
 * expired, returned as a retryable result; anything else gives null. An expired file is deleted.
 */
public class CachedResolver implements ExecutableTask {
    public final DownloadTask task;
    public final StorageRecord record;

    public CachedResolver(DownloadTask task, StorageRecord record) {
        this.task = task;
        this.record = record;
    }

    public static ExecutableTask create(DownloadTask task, StorageRecord record, MetadataLoader loader, String taskId, DownloadRequest request) {
        return new CachedResolver(task, record);
    }

    @Override
    public DownloadResult execute() {
        if (record == null) {
            return null;
        }
        File file = new File(record.getFilePath());
        if (record.getExpireAt() != 0 && record.getExpireAt() <= System.currentTimeMillis()) {
            file.delete();
            return null;
        }
        if (!file.exists() || file.length() != record.getResumeOffset()) {
            return null;
        }
        task.setDownloadedBytes(file.length());
        task.setResumeOffset(file.length());
        DownloadResult result = new DownloadResult();
        result.setRetryable(true);
        return result;
    }
}
