package app.ads.core.rewarded.mediation;

/**
 * Why a network adapter could not show a rewarded ad.
 */
public enum AdapterError {
    AdapterNotIntegrated
}
