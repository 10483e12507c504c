/*
 * Marker interface without members; ConfigFetcher implements it and InitManager stores one.
 */
package app.mediation.network;

public interface MediationNetwork {
}
