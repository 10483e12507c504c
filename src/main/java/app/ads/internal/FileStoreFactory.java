/*
 * Creates stores for a key: a JSON store or data store backed by a file, or a data store held in
 * memory, each initialized before return.
 */
package app.ads.internal;

import java.io.File;

public class FileStoreFactory implements StoreFactory {

	@Override
	public JsonStore createJsonStore(final File file, final String key) {
		final JsonStore store = new JsonStore();
		// Callers receive the store only after init has run.
		store.init(file, key);

		return store;
	}

	@Override
	public DataStore createFileStore(final File file, final String key) {
		final DataStore store = new DataStore();
		store.initWithFile(file, key);

		return store;
	}

	@Override
	public DataStore createMemoryStore(final String key) {
		final DataStore store = new DataStore();
		store.initInMemory(key);

		return store;
	}

}
