package app.ads.core.model;

/**
 * State of the process-wide ad state holders.
 */
public enum AdState {
    READY_TO_CHECK_OFFERS
}
