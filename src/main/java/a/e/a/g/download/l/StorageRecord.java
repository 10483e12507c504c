/*
 * Mutable holder of one file's download metadata, filled by create in argument order. Storage
 * writes and reads the fields in this same order.
 */
package a.e.a.g.download.l;

/**
 * One downloaded file: resourceId is the task id, resumeOffset the bytes on disk, expireAt 0 for
 * no expiry.
 */
public final class StorageRecord {
    public String resourceId;
    public String url;
    public String filePath;
    public String fileName;
    /**
     * Set by FallbackResolver to System.currentTimeMillis() at save time.
     */
    public long createdAt;
    /**
     * A nonzero value that has passed makes CachedResolver delete the file.
     */
    public long expireAt;
    /**
     * CachedResolver treats the file as whole only when its length equals this value.
     */
    public long resumeOffset;
    public String mimeType;
    /**
     * Holds a DownloadStatus ordinal; FallbackResolver stores COMPLETED.ordinal().
     */
    public int state;
    /**
     * FallbackResolver stores 1 on the first save and the previous record's count plus one after
     * that.
     */
    public int useCount;
    /**
     * FallbackResolver stores the task's tag here.
     */
    public String extra;

    public static StorageRecord create(String resourceId, String url, String filePath, String fileName, long createdAt, long expireAt, long resumeOffset, String mimeType, int state, int useCount, String extra) {
        StorageRecord record = new StorageRecord();
        record.resourceId = resourceId;
        record.url = url;
        record.filePath = filePath;
        record.fileName = fileName;
        record.createdAt = createdAt;
        record.expireAt = expireAt;
        record.resumeOffset = resumeOffset;
        record.mimeType = mimeType;
        record.state = state;
        record.useCount = useCount;
        record.extra = extra;
        return record;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public long getResumeOffset() {
        return resumeOffset;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getState() {
        return state;
    }

    public int getUseCount() {
        return useCount;
    }

    public String getExtra() {
        return extra;
    }
}
