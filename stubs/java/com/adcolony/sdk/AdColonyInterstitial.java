/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk): a filled full-screen ad. Showing it reports
 * opened, then the reward to the AdColony reward listener, then closed, on the main thread. A
 * shown ad is used up (expired).
 */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {

    static final String REWARD_NAME = "reward";
    static final int REWARD_AMOUNT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOpened(AdColonyInterstitial.this);
                }
                AdColonyRewardListener rewardListener = AdColony.getRewardListener();
                if (rewardListener != null) {
                    rewardListener.onReward(new AdColonyReward(REWARD_NAME, REWARD_AMOUNT, true));
                }
                if (listener != null) {
                    listener.onClosed(AdColonyInterstitial.this);
                }
            }
        });
        return true;
    }

    public boolean destroy() {
        expired = true;
        listener = null;
        return true;
    }
}
