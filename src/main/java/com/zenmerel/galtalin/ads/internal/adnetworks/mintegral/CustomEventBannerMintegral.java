/*
 * Loads a banner through the third-party SDK: loadBanner checks three server keys, splits the
 * placement id into unit and ad ids, initialises the SDK with the app id and key, then builds and
 * loads a BannerView whose events go to bannerAdListener. On success the stored BannerView itself
 * is handed to the mediation listener. onInvalidate releases that view and clears the listener so
 * later events are dropped.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.mintegral;

import thirdparty.mediation.sdk.banner.BannerListener;
import thirdparty.mediation.sdk.banner.BannerView;
import thirdparty.mediation.sdk.core.AdSdk;
import thirdparty.mediation.sdk.reward.SdkFactory;
import thirdparty.mediation.sdk.reward.UnitIds;

import android.content.Context;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;

import java.util.Map;

/**
 * Adapter for banners through the SDK's BannerView. The SDK is initialised on each load, like the
 * video adapter does.
 */
public final class CustomEventBannerMintegral extends CustomEventBanner {
    private CustomEventBannerListener listener;
    private final String logTag = CustomEventBannerMintegral.class.getSimpleName();
    /**
     * Kept so onLoadSuccess can pass the view on and onInvalidate can release it.
     */
    private BannerView bannerView;

    @ProguardTarget
    @Override
    public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
                           Map<String, Object> localExtras, Map<String, String> serverExtras,
                           XmAdSettings adSettings) {
        this.listener = customEventBannerListener;

        if (hasRequiredKeys(serverExtras)) {
            // "<unitId>_<adId>", split as for the video placement id.
            String[] splitPlacementId = serverExtras.get("banner_placement_id").split("_");
            // split drops trailing empty parts, so "12_34" gives unit 12 and ad 34, "12" or "12_"
            // gives one element and fails here, and "1_2_3" passes using 1 and 2.
            if (splitPlacementId.length < 2) {
                if (listener != null) {
                    listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                }
                return;
            }

            AdSdk sdk = SdkFactory.getSdk();
            sdk.init(sdk.createConfig(serverExtras.get("aNAppId"), serverExtras.get("aNAppKey")), context);

            bannerView = new BannerView(context, splitPlacementId[0], splitPlacementId[1]);
            // Set before load, so a result the SDK reports from inside load still reaches
            // bannerAdListener.
            bannerView.setBannerListener(bannerAdListener);
            bannerView.load();
        } else if (listener != null) {
            // Missing keys are reported as NETWORK_NO_FILL.
            listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onInvalidate() {
        // bannerView is null when no load has got past the key and id checks.
        if (bannerView != null) {
            bannerView.release();
        }
        listener = null;
    }

    /**
     * Requires three keys, checked for presence only.
     */
    public final boolean hasRequiredKeys(Map<String, String> serverExtras) {
        return serverExtras.containsKey("aNAppId") &&
                serverExtras.containsKey("aNAppKey") &&
                serverExtras.containsKey("banner_placement_id");
    }

    /**
     * Callbacks forward to the mediation listener only while it is set.
     */
    private BannerListener bannerAdListener = new BannerListener() {
        @Override
        public void onLoadSuccess(UnitIds unitIds) {
            if (listener != null) {
                listener.onBannerLoaded(logTag, bannerView);
            }
        }

        @Override
        public void onLoadFailed(UnitIds unitIds, String errorMessage) {
            if (listener != null) {
                // The SDK message is appended to the network name, e.g.
                // "CustomEventBannerMintegral::timeout", and every load failure maps to
                // NETWORK_NO_FILL.
                listener.onBannerFailedToLoad(logTag + "::" + errorMessage, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onClick(UnitIds unitIds) {
            if (listener != null) {
                listener.onBannerClicked(logTag);
            }
        }
    };
}
