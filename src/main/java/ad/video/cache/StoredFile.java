/*
 * Immutable record of a stored file: its local File, the source URL, the content type and whether
 * it was cached.
 */
package ad.video.cache;

import java.io.File;

public final class StoredFile {
	public final File file;
	public final String url;
	public final String contentType;
	public final boolean cached;

	public StoredFile(File file, String url, String contentType,
			boolean cached) {
		this.file = file;
		this.url = url;
		this.contentType = contentType;
		this.cached = cached;
	}
}
