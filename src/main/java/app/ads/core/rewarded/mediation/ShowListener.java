package app.ads.core.rewarded.mediation;

/**
 * Hears how a rewarded show request went.
 */
public interface ShowListener {
}
