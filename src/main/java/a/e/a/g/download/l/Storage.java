/*
 * Serializes each StorageRecord to an eleven-element JSON array stored under its resourceId, and
 * reads it back by position.
 */
package a.e.a.g.download.l;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Download records kept in a preferences file, one per task id.
 */
public class Storage implements MetadataLoader {
    public final SharedPreferences prefs;

    public Storage(Context context) {
        this.prefs = context.getSharedPreferences("download_records", Context.MODE_PRIVATE);
    }

    @Override
    public void load(String taskId, String key, MetadataLoadCallback callback) {
        StorageRecord record = null;
        String stored = prefs.getString(taskId, null);
        if (stored != null) {
            try {
                JSONArray a = new JSONArray(stored);
                // Positions 7 and 10, the mime type and extra, may hold null. This order must
                // match the order used in save.
                record = StorageRecord.create(a.getString(0), a.getString(1), a.getString(2), a.getString(3), a.getLong(4), a.getLong(5), a.getLong(6), a.isNull(7) ? null : a.getString(7), a.getInt(8), a.getInt(9), a.isNull(10) ? null : a.getString(10));
            } catch (JSONException e) {
                // A corrupt entry loads as null, the same as an absent one.
                record = null;
            }
        }
        // The callback runs synchronously on the caller's thread, before load returns.
        callback.onLoaded(record);
    }

    @Override
    public void save(StorageRecord r, String tag) {
        JSONArray a = new JSONArray().put(r.getResourceId()).put(r.getUrl()).put(r.getFilePath()).put(r.getFileName()).put(r.getCreatedAt()).put(r.getExpireAt()).put(r.getResumeOffset()).put(r.getMimeType()).put(r.getState()).put(r.getUseCount()).put(r.getExtra());
        // Keyed by resourceId, so saving again for the same id replaces the earlier entry.
        prefs.edit().putString(r.getResourceId(), a.toString()).apply();
    }
}
