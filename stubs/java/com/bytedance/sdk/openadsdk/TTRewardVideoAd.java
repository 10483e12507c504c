/* Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.TTRewardVideoAd): the video plays to its end and earns the reward. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
        void onSkippedVideo();
    }

    /** The reward this stand-in grants for a watched video. */
    public static final String REWARD_NAME = "coins";
    public static final int REWARD_AMOUNT = 1;

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() { }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        // Unlike the SDK, which plays the video first, this stub reports show, completion, a
        // verified reward and close at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME);
                l.onAdClose();
            }
        });
    }
}
