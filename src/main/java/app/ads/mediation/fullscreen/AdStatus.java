package app.ads.mediation.fullscreen;

/**
 * Status reported with a full-screen show error.
 */
public enum AdStatus {
}
