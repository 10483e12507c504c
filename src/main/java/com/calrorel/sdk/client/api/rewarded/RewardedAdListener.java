/*
 * Callbacks a rewarded video ad reports to the app, each keyed by the placement id. Only the two
 * failure callbacks carry an error code, and only completion carries the reward to grant.
 */
package com.calrorel.sdk.client.api.rewarded;

import com.calrorel.sdk.model.dto.client.AReward;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;

/**
 * Hears the events of an AdRewarded.
 */
public interface RewardedAdListener {

    void onAdRewardedVideoLoaded(String placementId);

    void onAdRewardedVideoFailedToLoad(String placementId, AErrorCode errorCode);

    void onAdRewardedVideoOpened(String placementId);

    void onAdRewardedVideoStartedPlaying(String placementId);

    void onAdRewardedVideoFailedToPlay(String placementId, AErrorCode errorCode);

    void onAdRewardedVideoClicked(String placementId);

    void onAdRewardedVideoComplete(String placementId, AReward reward);

    void onAdRewardedVideoClosed(String placementId);
}
