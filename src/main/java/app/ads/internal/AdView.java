package app.ads.internal;

/**
 * An ad view whose viewability is reported to a ViewabilityListener.
 */
public interface AdView {
}
