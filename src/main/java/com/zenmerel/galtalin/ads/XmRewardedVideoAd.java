/*
 * Rewarded-video wrapper. It gets a RewardedVideoAdManager from AdViewFactory for the activity,
 * then forwards listener setup, loading, readiness checks, showing and destruction to it. Each
 * method first checks that the controller exists.
 */
package com.zenmerel.galtalin.ads;

import app.ads.banner.AdFormat2;
import app.ads.banner.AdViewFactory;
import app.ads.banner.RewardedVideoAdManager;

import android.app.Activity;

import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;

public class XmRewardedVideoAd extends XmBaseAdView {
    public RewardedVideoAdManager rewardedVideoController;

    public XmRewardedVideoAd(Activity activity) {
        super(activity);
        this.rewardedVideoController = (RewardedVideoAdManager) AdViewFactory.create(activity, this);
    }

    @Override
    public AdFormat2 getAdFormat() {
        return AdFormat2.REWARDED_VIDEO;
    }

    public void setRewardedVideoAdListener(XmRewardedVideoAdListener listener) {
        if (this.rewardedVideoController != null) {
            this.rewardedVideoController.setRewardedListener(listener);
        }
    }

    public void load(XmAdSettings adSettings) {
        if (this.rewardedVideoController != null) {
            this.rewardedVideoController.loadAd(adSettings);
        }
    }

    public boolean isReady() {
        // False when there is no controller; otherwise the manager's isReadyToShow decides.
        return (this.rewardedVideoController != null) && this.rewardedVideoController.isReadyToShow();
    }

    public boolean show() {
        // Returns false without a controller, otherwise whatever showAd returns.
        return (this.rewardedVideoController != null) && this.rewardedVideoController.showAd();
    }

    public void destroy() {
        if (this.rewardedVideoController != null)
            this.rewardedVideoController.destroy();
    }
}
