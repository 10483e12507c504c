/*
 * Declares the show-time callbacks of a full-screen ad on top of AdCallback: opened, closed, and
 * two kinds of show failure.
 */
package app.ads.fullscreen.state;

import app.ads.mediation.fullscreen.AdStatus;

import java.util.Map;

/**
 * Show-time events of a full-screen ad.
 */
public interface AdEventListener extends AdCallback {

    void onAdOpened();

    void onAdClosed();

    void onShowError(String error, AdStatus status);

    void onShowFailure(String message, String errorCode, Map<String, String> data);
}
