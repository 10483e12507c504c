/*
 * Callbacks a full-screen ad reports to the app, each keyed by the placement id; only a failed
 * load also carries an error code.
 */
package com.calrorel.sdk.client.api.fullscreen;

import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;

/**
 * Hears the events of an AdFullscreen.
 */
public interface FullscreenAdListener {

    void onFullScreenAdLoaded(String placementId);

    void onFullScreenAdFailedToLoad(String placementId, AErrorCode errorCode);

    void onFullScreenAdShown(String placementId);

    void onFullScreenAdDismissed(String placementId);

    void onFullScreenAdClicked(String placementId);
}
