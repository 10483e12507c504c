/*
 * Full-screen ad wrapper. The constructor obtains a FullScreenAd controller from AdViewFactory for
 * the given activity, and every other method forwards to it when it exists. Loading has three
 * entry points: type only, type plus settings, or settings only with the default type; isReady and
 * show follow it. Listener setters log a config message when the controller is missing, whereas
 * load, show and destroy silently do nothing.
 */
package com.zenmerel.galtalin.ads;

import app.ads.banner.AdFormat2;
import app.ads.banner.AdViewFactory;
import app.ads.banner.FullScreenAd;
import app.util.AdLogger;

import android.app.Activity;

import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;

public class XmFullscreenAd extends XmBaseAdView {
    public FullScreenAd fullscreenController;

    public XmFullscreenAd(Activity activity) {
        super(activity);
        // The cast expects the factory to hand back a FullScreenAd for this view.
        this.fullscreenController = (FullScreenAd) AdViewFactory.create(activity, this);
    }

    public void setFullScreenAdListener(XmFullScreenAdListener listener) {
        if (this.fullscreenController != null) {
            this.fullscreenController.setAdListener(listener);
        } else {
            AdLogger.logConfig("full screen ad manager is null");
        }
    }

    public void setVideoPlayBackListener(XmFullscreenAdVideoPlayBackListener listener) {
        if (this.fullscreenController != null) {
            this.fullscreenController.setVideoPlayBackListener(listener);
        } else {
            AdLogger.logConfig("full screen ad manager is null");
        }
    }

    /**
     * Without settings the controller's plain loadAd is used; the overloads that take settings go
     * through loadAdWithSettings instead.
     */
    public void load(XmFullScreenAdType fullscreenAdType) {
        if (this.fullscreenController != null) {
            this.fullscreenController.loadAd(fullscreenAdType);
        }
    }

    public void load(XmFullScreenAdType fullscreenAdType, XmAdSettings adSettings) {
        if (this.fullscreenController != null) {
            this.fullscreenController.loadAdWithSettings(fullscreenAdType, adSettings);
        }
    }

    /// <summary>
    /// Loads a full-screen ad with the specified ad settings
    /// </summary>
    /// <param name="adSettings">the ad settings</param>
    public void load(XmAdSettings adSettings) {
        if (this.fullscreenController != null) {
            // For example, load(settings) behaves exactly like load(FULL_SCREEN_TYPE_DEFAULT,
            // settings).
            this.fullscreenController.loadAdWithSettings(XmFullScreenAdType.FULL_SCREEN_TYPE_DEFAULT, adSettings);
        }
    }

    /**
     * False when there is no controller. Otherwise the controller's isLoaded decides.
     */
    public boolean isReady() {
        return (this.fullscreenController != null) && this.fullscreenController.isLoaded();
    }

    /**
     * Returns nothing, so callers check isReady first to know whether an ad is available.
     */
    public void show() {
        if (this.fullscreenController != null) {
            this.fullscreenController.show();
        }
    }

    public void destroy() {
        if (this.fullscreenController != null) {
            this.fullscreenController.destroy();
        }
    }

    @Override
    public AdFormat2 getAdFormat() {
        return AdFormat2.FULL_SCREEN;
    }
}
