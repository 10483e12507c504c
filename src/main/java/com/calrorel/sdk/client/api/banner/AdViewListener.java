/*
 * Callbacks a banner ad view reports to the app, each keyed by the placement id; only a failed
 * load also carries an error code.
 */
package com.calrorel.sdk.client.api.banner;

import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;

/**
 * Hears the events of an AdView.
 */
public interface AdViewListener {

    void onAdViewLoaded(String placementId);

    void onAdViewFailedToLoad(String placementId, AErrorCode errorCode);

    void onAdViewClicked(String placementId);

    void onAdViewExpanded(String placementId);

    void onAdViewCollapsed(String placementId);
}
