package app.ads.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A named store of string values. A file store keeps them in the file "key" inside the given
 * folder, written as one JSON object on every change and read back on init; a memory store shares
 * the values of its name with every memory store of that name for the life of the process.
 */
public class DataStore {

    public Map<String, String> values;
    public File file;

    public void initWithFile(final File folder, final String key) {
        file = new File(folder, key);
        values = new HashMap<String, String>();
        if (!file.exists()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            final byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                final int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            final JSONObject json = new JSONObject(new String(data, 0, read, "UTF-8"));
            final Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                final String name = keys.next();
                values.put(name, json.getString(name));
            }
        } catch (IOException | JSONException e) {
            // An unreadable file starts the store empty; the next change rewrites it.
        }
    }

    public void initInMemory(final String key) {
        file = null;
        values = MemoryStorage.getInstance().getStore(key);
    }

    public String getString(final String name, final String defaultValue) {
        synchronized (values) {
            final String value = values.get(name);
            return value == null ? defaultValue : value;
        }
    }

    public void putString(final String name, final String value) throws IOException {
        synchronized (values) {
            values.put(name, value);
            if (file != null) {
                final File folder = file.getParentFile();
                if (folder != null) {
                    folder.mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(new JSONObject(values).toString().getBytes("UTF-8"));
                }
            }
        }
    }
}
