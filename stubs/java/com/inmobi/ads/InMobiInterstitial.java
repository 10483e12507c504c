/*
 * Stand-in for the InMobi SDK (com.inmobi.ads.InMobiInterstitial): a full-screen ad of one
 * placement (interstitial, video or rewarded). It has an ad for any placement once the SDK is
 * initialised. Showing reports displayed, then the rewards of the placement, then dismissed.
 * Results are posted to the main thread.
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long placementId;
    private InterstitialAdEventListener listener;
    private String keywords;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!InMobiSdk.isSDKInitialized()) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus("SDK not initialized"));
                } else if (placementId <= 0) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus("Invalid placement id"));
                } else {
                    ready = true;
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdDisplayed(InMobiInterstitial.this);
                Map<Object, Object> rewards = new HashMap<>();
                rewards.put("placement-" + placementId, 1);
                listener.onRewardsUnlocked(InMobiInterstitial.this, rewards);
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
