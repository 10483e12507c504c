package app.ads.internal;

/**
 * Common type of the SDK's listeners.
 */
public interface BaseListener {
}
