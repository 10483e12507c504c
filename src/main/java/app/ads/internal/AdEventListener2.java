/*
 * Callbacks an ad reports: loaded, failed, result, closed and expired.
 */
package app.ads.internal;

public interface AdEventListener2 {

    void onLoaded(Ad ad);

    void onFailed(Ad ad, AdError error);

    void onResult(Ad ad, AdResult result);

    void onClosed(Ad ad);

    void onExpired(Ad ad);

}
