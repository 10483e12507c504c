/*
 * Runs a task's stored-record lookup and decides its result. It returns early for a cancelled task
 * or a request of weight 0. Otherwise it loads the StorageRecord for the task's tag through the
 * MetadataLoader callback, waits for it, and lets CachedResolver judge it. maxRetries then picks
 * the path: 0 accepts a hit or falls back, 1 also retries the load keyed by url, and any other
 * value returns the CachedResolver result whenever it is non-null. A hit posts progress and saves
 * the record with one more use before returning; otherwise FallbackResolver produces the result.
 */
package a.e.a.g.download.executor;

import a.e.a.g.download.DownloadRequest;
import a.e.a.g.download.DownloadResult;
import a.e.a.g.download.DownloadStatus;
import a.e.a.g.download.l.MetadataLoader;
import a.e.a.g.download.l.StorageRecord;
import a.e.a.g.download.n.NetworkChecker;
import a.e.a.g.download.n.ProgressCalculator;

import com.mbridge.msdk.foundation.download.DownloadProgress;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloadWorker implements ExecutableTask {
    public volatile DownloadTask task;
    public volatile DownloadRequest request;
    /**
     * Filled by the loader callbacks. If a wait times out, it keeps its earlier value, which is
     * null for the first load.
     */
    public StorageRecord result = null;
    public MetadataLoader storage;

    public DownloadWorker(DownloadTask downloadTask, DownloadRequest downloadRequest, MetadataLoader metadataLoader) {
        this.task = downloadTask;
        this.request = downloadRequest;
        this.storage = metadataLoader;
    }

    public static ExecutableTask create(DownloadTask downloadTask, DownloadRequest downloadRequest, MetadataLoader metadataLoader) {
        return new DownloadWorker(downloadTask, downloadRequest, metadataLoader);
    }

    public DownloadResult execute() {
        String taskId = this.task.getTaskId();
        if (this.task.getStatus() == DownloadStatus.CANCELLED) {
            DownloadResult cancelledResult = new DownloadResult();
            cancelledResult.setCancelled(true);
            return cancelledResult;
        }
        // Weight 0 skips the lookup and returns a result with only retryable set.
        if (this.request.getWeight() == 0) {
            DownloadResult skippedResult = new DownloadResult();
            skippedResult.setRetryable(true);
            return skippedResult;
        }
        String tag = this.task.getTag();
        int maxRetries = this.task.getMaxRetries();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        this.storage.load(taskId, tag, new MetadataLoader.MetadataLoadCallback() {
            @Override
            public void onLoaded(StorageRecord storageRecord) {
                DownloadWorker.this.result = storageRecord;
                countDownLatch.countDown();
            }
        });
        try {
            // Waits at most 10 seconds. On timeout the return value is ignored, and resolution
            // goes on with whatever result holds.
            countDownLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger2.getInstance().getLogger().log("DownloadTask", e.getMessage() + "");
            // The interrupt is logged and the flow continues as it would after a timeout.
            countDownLatch.countDown();
        }
        DownloadResult cachedResult = CachedResolver.create(this.task, this.result, this.storage, taskId, this.request).execute();
        // Example: maxRetries 0 goes to the block after this one, 1 takes the url retry below, and
        // 2 returns cachedResult directly when it is not null.
        if (maxRetries != 0) {
            if (maxRetries != 1) {
                return cachedResult == null ? FallbackResolver.create(this.task, this.result, this.storage, this.request).execute() : cachedResult;
            }
            if (NetworkChecker.isValid(cachedResult) && cachedResult.isRetryable()) {
                long resumeOffset = this.task.getResumeOffset();
                long downloadedBytes = this.task.getDownloadedBytes();
                // The progress gets downloaded bytes then offset, while calculatePercent takes
                // offset then downloaded bytes.
                DownloadProgress downloadProgress = new DownloadProgress(downloadedBytes, resumeOffset, ProgressCalculator.calculatePercent(resumeOffset, downloadedBytes));
                postProgress(this.task, this.request, downloadProgress);
                // Copies the record, replacing its offset with the task's resume offset and
                // raising its use count by one, e.g. 3 becomes 4.
                this.result = StorageRecord.create(this.result.getResourceId(), this.result.getUrl(), this.result.getFilePath(), this.result.getFileName(), this.result.getCreatedAt(), this.result.getExpireAt(), this.task.getResumeOffset(), this.result.getMimeType(), this.result.getState(), this.result.getUseCount() + 1, this.result.getExtra());
                this.storage.save(this.result, tag);
                // A cancel during the lookup still returns the hit, but flags it as cancelled.
                if (this.task.getStatus() == DownloadStatus.CANCELLED) {
                    cachedResult.setCancelled(true);
                }
                return cachedResult;
            }
            // Retry the lookup once more, keyed by the task's url instead of its tag
            String url = this.task.getUrl();
            final CountDownLatch urlLatch = new CountDownLatch(1);
            this.storage.load(taskId, url, new MetadataLoader.MetadataLoadCallback() {
                @Override
                public void onLoaded(StorageRecord storageRecord) {
                    DownloadWorker.this.result = storageRecord;
                    urlLatch.countDown();
                }
            });
            try {
                // The url lookup waits up to 60 seconds instead of 10, and an interrupt here is
                // not logged.
                urlLatch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                urlLatch.countDown();
            }
            DownloadResult retriedResult = CachedResolver.create(this.task, this.result, this.storage, taskId, this.request).execute();
            if (NetworkChecker.isValid(retriedResult) && retriedResult.isRetryable()) {
                long resumeOffset = this.task.getResumeOffset();
                long downloadedBytes = this.task.getDownloadedBytes();
                DownloadProgress downloadProgress = new DownloadProgress(downloadedBytes, resumeOffset, ProgressCalculator.calculatePercent(resumeOffset, downloadedBytes));
                postProgress(this.task, this.request, downloadProgress);
                this.result = StorageRecord.create(this.result.getResourceId(), this.result.getUrl(), this.result.getFilePath(), this.result.getFileName(), this.result.getCreatedAt(), this.result.getExpireAt(), this.task.getResumeOffset(), this.result.getMimeType(), this.result.getState(), this.result.getUseCount() + 1, this.result.getExtra());
                // Saved under the tag, not under the url that was used to find it.
                this.storage.save(this.result, tag);
                if (this.task.getStatus() == DownloadStatus.CANCELLED) {
                    retriedResult.setCancelled(true);
                }
                return retriedResult;
            }
            return FallbackResolver.create(this.task, this.result, this.storage, this.request).execute();
        }
        // maxRetries 0: the same hit handling as above, with no second lookup.
        if (NetworkChecker.isValid(cachedResult) && cachedResult.isRetryable()) {
            long downloadedBytes = this.task.getDownloadedBytes();
            long resumeOffset = this.task.getResumeOffset();
            DownloadProgress downloadProgress = new DownloadProgress(downloadedBytes, resumeOffset, ProgressCalculator.calculatePercent(resumeOffset, downloadedBytes));
            postProgress(this.task, this.request, downloadProgress);
            this.result = StorageRecord.create(this.result.getResourceId(), this.result.getUrl(), this.result.getFilePath(), this.result.getFileName(), this.result.getCreatedAt(), this.result.getExpireAt(), this.task.getResumeOffset(), this.result.getMimeType(), this.result.getState(), this.result.getUseCount() + 1, this.result.getExtra());
            this.storage.save(this.result, tag);
            if (this.task.getStatus() == DownloadStatus.CANCELLED) {
                cachedResult.setCancelled(true);
            }
            return cachedResult;
        }
        return FallbackResolver.create(this.task, this.result, this.storage, this.request).execute();
    }

    /**
     * No progress is posted for a cancelled task.
     */
    public final void postProgress(DownloadTask downloadTask, DownloadRequest downloadRequest, DownloadProgress downloadProgress) {
        if (downloadTask.getStatus() != DownloadStatus.CANCELLED) {
            downloadTask.postProgress(downloadRequest, downloadProgress);
        }
    }
}
