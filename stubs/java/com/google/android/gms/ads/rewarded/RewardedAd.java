/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded): a rewarded ad. Showing
 * reports showed, the reward earned, then dismissed, on the main thread.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    static final String REWARD_TYPE = "reward";
    static final int REWARD_AMOUNT = 1;

    private FullScreenContentCallback callback;

    private RewardedAd() { }

    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        FullScreenAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                LoadAdError error = FullScreenAds.checkAdUnit(adUnitId);
                if (error != null) {
                    loadCallback.onAdFailedToLoad(error);
                } else {
                    // Any ad unit that FullScreenAds.checkAdUnit accepts loads at once, with no
                    // network request, unlike the real SDK, which fetches an ad.
                    loadCallback.onAdLoaded(new RewardedAd());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        FullScreenAds.show(activity, callback, new Runnable() {
            @Override
            public void run() {
                if (rewardListener != null) {
                    rewardListener.onUserEarnedReward(new RewardItem() {
                        @Override
                        public String getType() {
                            // The reward type and amount are fixed here, unlike the real SDK,
                            // where they come from the ad unit's reward settings.
                            return REWARD_TYPE;
                        }

                        @Override
                        public int getAmount() {
                            return REWARD_AMOUNT;
                        }
                    });
                }
            }
        });
    }
}
