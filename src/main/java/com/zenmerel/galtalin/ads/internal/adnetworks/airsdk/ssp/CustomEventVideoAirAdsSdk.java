/*
 * Adapts an AirAds fullscreen ad with video content to the CustomEventVideo contract, along the
 * same path as the rewarded adapter. load checks the server extras, configures AirAds from values
 * in SharedPrefUtil, builds an AdFullscreen and starts loading it. fullscreenAdListener turns the
 * SDK's five fullscreen events into the wrapper's video callbacks, logging an error when no
 * listener is set. There is no reward event; show plays the ad only once it reports loaded, and
 * onInvalidate tears it down.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.ssp;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.common.request.PublisherDetails;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;
import com.calrorel.sdk.client.AirAds;
import com.calrorel.sdk.client.api.fullscreen.AdFullscreen;
import com.calrorel.sdk.client.api.fullscreen.FullscreenAdListener;
import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.domain.enumeration.AdSourceType;
import com.calrorel.sdk.domain.enumeration.AdTrackingType;
import com.calrorel.sdk.domain.enumeration.COPPARegulationsType;
import com.calrorel.sdk.domain.enumeration.ContentType;
import com.calrorel.sdk.domain.enumeration.GDPRApplicationType;
import com.calrorel.sdk.domain.enumeration.GDPRConsentType;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;

import java.util.Map;

public class CustomEventVideoAirAdsSdk extends CustomEventVideo {

    /**
     * Simple class name passed as the source id on every callback and used as the log tag; unlike
     * the rewarded adapter, failures here do not append the SDK error code.
     */
    public final String tag = CustomEventVideoAirAdsSdk.class.getSimpleName();
    /**
     * Set by load and nulled by onInvalidate; callbacks arriving afterwards are only logged as
     * errors.
     */
    public CustomEventVideoListener listener;

    /**
     * Built by load when the extras are complete; null before that, or if they were not.
     */
    public AdFullscreen fullscreenAd;

    // Listener for Video Ads
    public FullscreenAdListener fullscreenAdListener = new FullscreenAdListener() {
        @Override
        public void onFullScreenAdLoaded(String placement) {
            Log.d(tag, "onFullScreenAdLoaded: ");
            if (listener != null) {
                listener.onVideoAdLoaded(tag);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }

        @Override
        public void onFullScreenAdFailedToLoad(String placement, AErrorCode aErrorCode) {
            Log.d(tag, "onFullScreenAdFailedToLoad: ");
            if (listener != null) {
                // Every SDK load error is reported as no-fill, and the AErrorCode is discarded.
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }

        @Override
        public void onFullScreenAdShown(String placement) {
            Log.d(tag, "onFullScreenAdShown: ");
            if (listener != null) {
                // One shown event becomes two wrapper callbacks, opened then started playing, so
                // the wrapper still sees both events in that order.
                listener.onVideoAdOpened(tag);
                listener.onVideoAdStartedPlaying(tag);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }

        @Override
        public void onFullScreenAdDismissed(String placement) {
            Log.d(tag, "onFullScreenAdDismissed: ");
            if (listener != null) {
                listener.onVideoAdClosed(tag);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }

        @Override
        public void onFullScreenAdClicked(String placement) {
            Log.d(tag, "onFullScreenAdClicked: ");
            if (listener != null) {
                listener.onVideoAdClicked(tag);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }
    };

    @Override
    public void destroy(Context context) {
    }

    @Override
    public void load(Context context, CustomEventVideoListener customEventVideoListener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings xmAdSettings) {
        // The listener is stored before the extras check so the failure path below can report
        // through it.
        listener = customEventVideoListener;

        if (hasRequiredParams(serverExtras)) {
            // Uses its own app id key, aNAppIdV, while the token and partners keys are the same as
            // the rewarded adapter's.
            String appId = serverExtras.get("aNAppIdV");
            String token = serverExtras.get("token");
            String slot = serverExtras.get("partners");

            PublisherDetails publisherDetails = SharedPrefUtil.getPublisherDetails(context);
            // The context is used directly rather than kept in a field; the cast is needed because
            // initialisation takes an Application.
            AirAds.initialize((Application) context.getApplicationContext(), publisherDetails.getPublisherId(), publisherDetails.getAppId(), token);
            AirAds.setGDPRApplying(SharedPrefUtil.getGDPRCountryStatus(context) ? GDPRApplicationType.APPLY : GDPRApplicationType.NOT_APPLY);
            AirAds.setGdprConsent(SharedPrefUtil.getWasGDPRAcceptedStatus(context) ? GDPRConsentType.ACCEPTED : GDPRConsentType.REJECTED);
            AirAds.setAdTrackingType(SharedPrefUtil.getIsLimitedTrackingType(context) ? AdTrackingType.LIMITED : AdTrackingType.UNLIMITED);
            AirAds.setCoppaRegulations(SharedPrefUtil.getIsSubjectOfCoppaRegulations(context) ? COPPARegulationsType.IS_SUBJECT : COPPARegulationsType.NOT_SUBJECT);
            AirAds.setDebugMode(SharedPrefUtil.getIsDebugMode(context));
            AirAds.setAnonId(SharedPrefUtil.getAnonId(context));
            AirAds.setRequestId(SharedPrefUtil.getCurrentRequestId(context));
            AdSettings adSettings = new AdSettings(AdSourceType.SELF_SUPPLY_PLATFORM);
            adSettings.setAppId(appId);
            adSettings.setHeight(null);
            adSettings.setWidth(null);
            fullscreenAd = new AdFullscreen(adSettings, ContentType.VIDEO);

            // The listener is attached before loadAd so the load result is delivered to it.
            fullscreenAd.setAdFullscreenListener(fullscreenAdListener);
            fullscreenAd.loadAd(context, slot);
        } else {
            if (listener != null) {
                // Missing extras are reported as INVALID_DATA here, whereas the rewarded adapter
                // reports NETWORK_NO_FILL for the same case.
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
        }
    }


    /**
     * All three keys must be present; only presence is checked, not the values.
     */
    public final boolean hasRequiredParams(final Map<String, String> serverExtras) {
        return serverExtras.containsKey("aNAppIdV")
                && serverExtras.containsKey("token")
                && serverExtras.containsKey("partners");
    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void show() {
        // When the ad is not loaded, show only logs and sends no callback.
        if (fullscreenAd.isLoaded()) {
            fullscreenAd.showAd();
        } else {
            Log.d(tag, "show failed. ad is not loaded");
        }
    }

    @Override
    public void onInvalidate() {
        // The null check covers the case where load never built an ad.
        if (fullscreenAd != null) {
            fullscreenAd.destroy();
        }
        listener = null;
    }
}
