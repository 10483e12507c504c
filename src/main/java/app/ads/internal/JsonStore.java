package app.ads.internal;

import java.io.File;

/**
 * A data store kept as a JSON file.
 */
public class JsonStore extends DataStore {

    public void init(final File file, final String key) {
        initWithFile(file, key);
    }
}
