/*
 * Serializable record that ViewLogManager writes to its log file: a key, a token used to reject
 * duplicates, the form body to POST, and the sent, closed and expiry state. The url, postUrl and
 * remoteToken arguments are not stored.
 */
package ad.video.cache;

import java.io.Serializable;
import java.util.Date;

public final class ViewLogEntry implements Serializable {
	public String key;
	public Boolean closed;
	public String token;
	public String postData;
	public Boolean sent;
	public Date expiry;

	public ViewLogEntry(String url, String key, String postUrl, String remoteToken, Boolean closed, String token, String postData, Boolean sent, Date expiry) {
		this.key = key;
		this.closed = closed;
		this.token = token;
		this.postData = postData;
		this.sent = sent;
		this.expiry = expiry;
	}
}
