/*
 * Wraps a SharedPreferences as a string-keyed store of JSON objects: put writes each object's
 * text, and get and getAll parse that text back.
 */
package a.e.a.g.c;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * JSON objects stored as strings by key. Putting null removes the key.
 */
public final class DiskCache {
    public final SharedPreferences storage;

    public DiskCache(SharedPreferences storage) {
        this.storage = storage;
    }

    public static DiskCache create(SharedPreferences storage) {
        return new DiskCache(storage);
    }

    public JSONObject get(String key) {
        String value = storage.getString(key, null);
        try {
            // A missing key and text that does not parse both come back as null, so callers cannot
            // tell the two apart.
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public void put(String key, JSONObject value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        storage.edit().putString(key, value == null ? null : value.toString()).apply();
    }

    public JSONObject getAll() {
        JSONObject all = new JSONObject();
        for (Map.Entry<String, ?> entry : storage.getAll().entrySet()) {
            try {
                // String.valueOf turns a value stored under any preference type into text before
                // it is parsed.
                all.put(entry.getKey(), new JSONObject(String.valueOf(entry.getValue())));
            } catch (JSONException e) {
                // not a JSON object: skipped
            }
        }
        return all;
    }
}
