/*
 * Delegates rewarded ad loading, showing, listener registration and teardown to one
 * RewardedAdManager built in the constructor from the given settings. The context is passed on
 * only inside a weak reference.
 */
package com.calrorel.sdk.client.api.rewarded;

import android.content.Context;

import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.model.manager.advertisement.rewarded.RewardedAdManager;

import java.lang.ref.WeakReference;

/**
 * Wraps the implementation of a rewarded advertisement.
 */
public final class AdRewarded {

    private final Object mLock = new Object();

    private RewardedAdManager adManager;

    /**
     * Constructor.
     */
    public AdRewarded(AdSettings adSettings) {

        adManager = new RewardedAdManager(adSettings);

    }

    public AdRewarded() {
        // Builds the manager with null settings.
        this(null);
    }

    public void loadAd(Context context) {
        loadAd(context, null);
    }

    /**
     * Starts efforts to load an ad.
     */
    public void loadAd(Context context, String adUnitId) {

        // While the manager reports loading, another request only logs and returns.
        if (adManager.isLoading()) {
            System.out.println("*** AIR: ad request already performed");
            return;
        }

        // Null or empty ad unit ids both use the manager's overload without an id.
        if (adUnitId != null && !adUnitId.isEmpty()) {
            adManager.loadAd(new WeakReference<Context>(context), adUnitId);
        } else {
            adManager.loadAd(new WeakReference<Context>(context));
        }
    }

    public boolean isLoaded() {
        return adManager.isAvailable();
    }

    /**
     * Starts efforts to show an ad.
     */
    public void showAd() {
        adManager.showAd();
    }

    /**
     * Sets the ad rewarded listener.
     *
     * @param listener {@link RewardedAdListener}
     */
    public void setAdRewardedListener(RewardedAdListener listener) {

        adManager.setAdListener(listener);

    }

    public void destroy() {

        // Serializes destroy calls; a thrown Exception is printed, not rethrown.
        synchronized (mLock) {
            if (this.adManager != null) {
                try {
                    this.adManager.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
