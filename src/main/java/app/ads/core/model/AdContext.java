package app.ads.core.model;

/**
 * Why an ad session event is sent.
 */
public enum AdContext {
    ValidationFill
}
