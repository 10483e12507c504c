/*
 * Stand-in for the Mintegral SDK under its renamed packages (thirdparty.mediation.sdk.video.handler):
 * interstitial video callbacks.
 */
package thirdparty.mediation.sdk.video.handler;

import thirdparty.mediation.sdk.reward.RewardInfo;
import thirdparty.mediation.sdk.reward.UnitIds;

/**
 * Callbacks for VideoHandler; this stub's VideoHandler never invokes onAdClicked or
 * onVideoRewarded.
 */
public interface VideoListener {

    void onLoadStarted(UnitIds ids);

    void onVideoLoaded(UnitIds ids);

    void onVideoLoadFailed(UnitIds ids, String errorMessage);

    void onAdShown(UnitIds ids);

    void onAdClicked(UnitIds ids);

    void onVideoComplete(UnitIds ids);

    void onEndCardShown(UnitIds ids);

    void onAdClosed(UnitIds ids, RewardInfo rewardInfo);

    void onVideoRewarded(UnitIds ids, RewardInfo rewardInfo);

    void onShowFailed(UnitIds ids, String errorMessage);
}
