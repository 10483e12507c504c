/*
 * Checked exception whose only payload is an AdErrorType reason, with no message.
 */
package ad.video.cache;

public class AdException extends Exception {
	public final AdErrorType reason;

	public AdException(AdErrorType reason) {
		this.reason = reason;
	}
}
