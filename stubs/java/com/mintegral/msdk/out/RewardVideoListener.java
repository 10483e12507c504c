/*
 * Stand-in for the Mintegral SDK's rewarded video listener (com.mintegral.msdk.out.RewardVideoListener).
 * Not the real SDK.
 */
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onVideoLoadSuccess(String placementId, String unitId);

    void onLoadSuccess(String placementId, String unitId);

    void onVideoLoadFail(String errorMessage);

    void onAdShow();

    void onShowFail(String errorMessage);

    void onVideoAdClicked(String placementId, String unitId);

    void onVideoComplete(String placementId, String unitId);

    void onEndcardShow(String placementId, String unitId);

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
}
