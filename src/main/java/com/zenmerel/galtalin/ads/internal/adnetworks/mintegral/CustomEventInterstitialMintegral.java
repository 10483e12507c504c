/*
 * Loads and shows an interstitial through the third-party SDK's VideoHandler. loadInterstitial
 * checks three server keys, splits the placement id into unitId and adId, initialises the SDK with
 * the app id and key and loads a handler whose events go to interstitialListener; showInterstitial
 * shows only once the handler is ready. unitId and adId stay in fields so a loaded event is
 * reported only for this adapter's own unit and ad. onInvalidate detaches interstitialListener
 * from the handler and clears the mediation listener.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.mintegral;

import thirdparty.mediation.sdk.core.AdSdk;
import thirdparty.mediation.sdk.reward.RewardInfo;
import thirdparty.mediation.sdk.reward.SdkFactory;
import thirdparty.mediation.sdk.reward.UnitIds;
import thirdparty.mediation.sdk.video.handler.VideoHandler;
import thirdparty.mediation.sdk.video.handler.VideoListener;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;

import java.util.Map;

/**
 * Adapter for a Mintegral interstitial, served through the SDK's (interstitial) VideoHandler like
 * the video adapter.
 */
public final class CustomEventInterstitialMintegral extends CustomEventInterstitial {
    private CustomEventInterstitialListener listener;
    private final String logTag = CustomEventInterstitialMintegral.class.getSimpleName();
    private String unitId;
    private String adId;

    private VideoHandler videoHandler;

    @ProguardTarget
    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                 Map<String, Object> localExtras, Map<String, String> serverExtras,
                                 XmAdSettings adSettings) {
        this.listener = customEventInterstitialListener;

        if (hasRequiredKeys(serverExtras)) {
            String appId = serverExtras.get("aNAppId");
            String appKey = serverExtras.get("aNAppKey");
            // "<unitId>_<adId>", as for the video placement.
            String[] splitPlacementId = serverExtras.get("interstitial_placement_id").split("_");
            // A placement id without a second part, e.g. "12" or "12_", fails with INVALID_DATA,
            // unlike missing keys, which give NETWORK_NO_FILL.
            if (splitPlacementId.length < 2) {
                if (listener != null) {
                    listener.onInterstitialFailedToLoad(logTag, XmErrorCode.INVALID_DATA);
                }
                return;
            }
            // Stored before the handler is created so the id filter in onVideoLoaded matches from
            // the first event.
            unitId = splitPlacementId[0];
            adId = splitPlacementId[1];

            AdSdk sdk = SdkFactory.getSdk();
            sdk.init(sdk.createConfig(appId, appKey), context);

            videoHandler = new VideoHandler(context, unitId, adId);
            // Attached before load, so events raised during load still reach interstitialListener.
            videoHandler.setVideoListener(interstitialListener);
            videoHandler.load();
        } else {
            if (listener != null) {
                listener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void showInterstitial() {
        // videoHandler is null until a load passes the key and id checks; a not-ready show is only
        // logged and the mediation listener hears nothing.
        if (videoHandler != null && videoHandler.isReady()) {
            videoHandler.show();
        } else {
            Log.d(logTag, "Tried to show a mintegral interstitial ad before it was ready. please load ad again.");
        }
    }

    @Override
    public void onInvalidate() {
        if (videoHandler != null) {
            // Detaching keeps the SDK from calling into this adapter; the handler itself is not
            // released here.
            videoHandler.setVideoListener(null);
        }
        listener = null;
    }

    public final boolean hasRequiredKeys(Map<String, String> serverExtras) {
        return serverExtras.containsKey("aNAppId") &&
                serverExtras.containsKey("aNAppKey") &&
                serverExtras.containsKey("interstitial_placement_id");
    }

    private VideoListener interstitialListener = new VideoListener() {
        @Override
        public void onVideoLoaded(UnitIds unitIds) {
            // Both ids must equal the ones stored by the last load; e.g. a loaded event for unit
            // 12 ad 99 while this adapter waits for 12 and 34 is ignored.
            if (listener != null && unitIds.getUnitId().equals(unitId) && unitIds.getAdId().equals(adId)) {
                listener.onInterstitialLoaded(logTag);
            }
        }

        @Override
        public void onVideoLoadFailed(UnitIds unitIds, String errorMessage) {
            if (listener != null) {
                // Load failures carry the SDK message after "::" in the network name.
                listener.onInterstitialFailedToLoad(logTag + "::" + errorMessage, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdShown(UnitIds unitIds) {
            if (listener != null) {
                listener.onInterstitialShown(logTag);
            }
        }

        @Override
        public void onAdClicked(UnitIds unitIds) {
            if (listener != null) {
                listener.onInterstitialClicked(logTag);
            }
        }

        // Completion, end card, load start and reward events are not forwarded; the interstitial
        // reports only load, shown, click, dismiss and failures.
        @Override
        public void onVideoComplete(UnitIds unitIds) {

        }

        @Override
        public void onEndCardShown(UnitIds unitIds) {

        }

        @Override
        public void onLoadStarted(UnitIds unitIds) {

        }

        @Override
        public void onAdClosed(UnitIds unitIds, RewardInfo rewardInfo) {
            if (listener != null) {
                listener.onInterstitialDismissed(logTag);
            }
        }

        @Override
        public void onVideoRewarded(UnitIds unitIds, RewardInfo rewardInfo) {

        }

        @Override
        public void onShowFailed(UnitIds unitIds, String errorMessage) {
            if (listener != null) {
                listener.onInterstitialFailedToLoad(logTag + "::" + errorMessage, XmErrorCode.NETWORK_FAILED_TO_PLAY);
            }
        }
    };
}
