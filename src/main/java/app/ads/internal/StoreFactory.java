package app.ads.internal;

import java.io.File;

/**
 * Builds the SDK's key-value stores, kept in a file or in memory.
 */
public interface StoreFactory {

    JsonStore createJsonStore(File file, String key);

    DataStore createFileStore(File file, String key);

    DataStore createMemoryStore(String key);
}
