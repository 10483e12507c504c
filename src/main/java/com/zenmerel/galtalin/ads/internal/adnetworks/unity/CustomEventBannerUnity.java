/*
 * Connects the Unity Ads banner SDK to the CustomEventBanner contract. loadBanner checks the
 * server extras, registers a new UnityBannerListener in the SDK's single global banner-listener
 * slot, initializes the SDK if it is not running yet, and requests a banner at the bottom centre.
 * The SDK's callbacks then pass through UnityBannerListener to the stored
 * CustomEventBannerListener. onInvalidate tears down the shared banner only while this adapter's
 * listener is still the registered one, then drops the forwarding listener so later events go
 * nowhere.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.unity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import java.util.Map;

public final class CustomEventBannerUnity extends CustomEventBanner {
    public final String logTag = CustomEventBannerUnity.class.getSimpleName();

    /**
     * Set on each load and nulled by onInvalidate; every forwarding callback checks it for null,
     * so events that arrive after invalidation are dropped.
     */
    public CustomEventBannerListener listener;
    public Map<String, String> extras;
    public String appId;
    public String placementId;
    /**
     * Identity of the listener this instance registered; onInvalidate compares it with the SDK's
     * current listener to decide whether this adapter still owns the banner.
     */
    private IUnityBannerListener bannerListener;

    public String appIdKey = "aNAppId";

    @Override
    @ProguardTarget
    public void loadBanner(Context context, CustomEventBannerListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {

        this.listener = listener;
        this.extras = serverExtras;

        // Both keys must be present; if either is missing the load is reported as NETWORK_NO_FILL,
        // not as a configuration error.
        if (hasRequiredExtras(serverExtras)) {
            this.appId = serverExtras.get(appIdKey);
            this.placementId = serverExtras.get("banner_placement_id");

            // A fresh listener object on each load, so a later load replaces this registration and
            // the older adapter's onInvalidate leaves the newer banner alone.
            bannerListener = new UnityBannerListener();
            UnityBanners.setBannerListener(bannerListener);

            // Initialization runs once per process; later loads reuse the running SDK, so the
            // testing flag only counts on the first call. context must be an Activity, or the cast
            // throws ClassCastException.
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize((Activity) context, appId, adSettings != null && adSettings.isTesting());
            }

            // Set before loadBanner so the requested banner is placed at bottom centre.
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
            UnityBanners.loadBanner((Activity) context, placementId);

        } else {
            if (listener != null) {
                System.out.println("DEVLOG DEBUG: UNITY BANNER wrong extras");
                listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void onInvalidate() {
        XMCELog.d(logTag, "onInvalidate");
        // Release the shared banner only while this adapter still owns it; a newer load may have replaced it.
        if (UnityBanners.getBannerListener() == bannerListener) {
            UnityBanners.destroy();
            UnityBanners.setBannerListener(null);
        }
        if (listener != null)
            listener = null;
    }

    /**
     * Checks keys only, not values: a key mapped to null still passes, and a null map throws
     * NullPointerException.
     */
    public final boolean hasRequiredExtras(Map<String, String> serverExtras) {
        return serverExtras.containsKey(appIdKey)
                && serverExtras.containsKey("banner_placement_id");
    }

    /**
     * Inner class: it reads the outer listener field when each event arrives, so nulling it in
     * onInvalidate silences all forwarding at once.
     */
    public class UnityBannerListener implements IUnityBannerListener {

        /**
         * placementId is not compared, so any banner loaded through the global listener is passed
         * on with the view the SDK created.
         */
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            XMCELog.d(logTag, "Unity banner ad loaded successfully. Showing ad...");
            if (listener != null) {
                listener.onBannerLoaded(logTag, view);
            }
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            // We do not use this event.
        }

        @Override
        public void onUnityBannerShow(String placementId) {
            // We do not use this event.
        }

        @Override
        public void onUnityBannerClick(String placementId) {
            XMCELog.d(logTag, "Unity banner ad clicked.");
            if (listener != null) {
                listener.onBannerClicked(logTag);
            }
        }

        @Override
        public void onUnityBannerHide(String placementId) {
            // We do not use this event.
        }

        /**
         * The SDK message is appended after "::", for example message "m" gives source
         * "CustomEventBannerUnity::m"; every error maps to NETWORK_NO_FILL.
         */
        @Override
        public void onUnityBannerError(String message) {
            XMCELog.d(logTag, "Unity banner ad failed to load.");
            if (listener != null) {
                listener.onBannerFailedToLoad(logTag + "::" + message, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }
}
