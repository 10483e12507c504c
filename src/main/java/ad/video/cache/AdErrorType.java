/*
 * Failure categories carried by AdException and passed to error reporting callbacks.
 */
package ad.video.cache;

public enum AdErrorType {
	RESPONSE,
	NETWORK_NOT_READY,
	NETWORK,
	UNKNOWN,
	AD_STOCK_OUT,
	VIDEO,
}
