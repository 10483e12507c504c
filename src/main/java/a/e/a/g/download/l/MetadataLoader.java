package a.e.a.g.download.l;

/**
 * Keeps what is known of each downloaded file, by task id.
 */
public interface MetadataLoader {
    /**
     * Hands the record of the task, or null, to the callback. key names the lookup (tag or url).
     */
    void load(String taskId, String key, MetadataLoadCallback callback);

    void save(StorageRecord record, String tag);

    interface MetadataLoadCallback {
        void onLoaded(StorageRecord storageRecord);
    }
}
