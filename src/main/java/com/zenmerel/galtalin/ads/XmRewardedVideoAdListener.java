/*
 * Rewarded video callbacks for load, load failure, opening, play failure, click and close, plus
 * the reward itself, delivered with an XmRewardItem.
 */
package com.zenmerel.galtalin.ads;

public interface XmRewardedVideoAdListener {

    void onRwdVideoLoaded(String adView);

    void onRwdVideoRewarded(String adView, XmRewardItem rewardItem);

    void onRwdVideoFailedToLoad(String adView, XmErrorCode errorCode);

    void onRwdVideoOpened(String adView);

    void onRwdVideoFailedToPlay(String adView, XmErrorCode errorCode);

    void onRwdVideoClicked(String adView);

    void onRwdVideoClosed(String adView);
}
