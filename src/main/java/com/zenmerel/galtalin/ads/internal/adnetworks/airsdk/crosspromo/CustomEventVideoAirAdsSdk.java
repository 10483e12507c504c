/*
 * Adapts the AirAds SDK's fullscreen video ad from its cross-promo source to the app's
 * CustomEventVideo contract. load stores the listener and writes publisher ids plus stored
 * consent, tracking, debug, anon-id and request-id values into the global AirAds configuration. It
 * then creates an AdFullscreen with VIDEO content, attaches fullscreenAdListener and starts
 * loading. That listener turns SDK events into CustomEventVideoListener calls, or logs an error
 * when the listener is null. onInvalidate destroys the ad and clears the listener, and show
 * depends on load having assigned fullscreenAd.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.crosspromo;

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
    public final String tag = CustomEventVideoAirAdsSdk.class.getSimpleName();
    /**
     * Cleared by onInvalidate; after that, each callback logs an error instead of forwarding.
     */
    public CustomEventVideoListener listener;

    /**
     * Null until load runs; show calls it without a null check.
     */
    public AdFullscreen fullscreenAd;

    @Override
    public void load(Context context,
                        CustomEventVideoListener customEventVideoListener,
                        Map<String, Object> localExtras,
                        Map<String, String> serverExtras,
                        XmAdSettings adSettings) {

        this.listener = customEventVideoListener;
        PublisherDetails pubDetails = SharedPrefUtil.getPublisherDetails(context);
        // The context is not kept in a field: it is used only during load and then passed to
        // loadAd.
        AirAds.initialize((Application) context.getApplicationContext(), pubDetails.getPublisherId(),pubDetails.getAppId());

        // Same mapping of stored flags to AirAds enums as the rewarded adapter; the settings are
        // SDK-wide and are reset on each load.
        AirAds.setGDPRApplying(SharedPrefUtil.getGDPRCountryStatus(context) ?
                GDPRApplicationType.APPLY : GDPRApplicationType.NOT_APPLY);

        AirAds.setGdprConsent(SharedPrefUtil.getWasGDPRAcceptedStatus(context) ?
                GDPRConsentType.ACCEPTED : GDPRConsentType.REJECTED);

        AirAds.setAdTrackingType(SharedPrefUtil.getIsLimitedTrackingType(context) ?
                AdTrackingType.LIMITED : AdTrackingType.UNLIMITED);

        AirAds.setCoppaRegulations(SharedPrefUtil.getIsSubjectOfCoppaRegulations(context) ?
                COPPARegulationsType.IS_SUBJECT : COPPARegulationsType.NOT_SUBJECT);

        AirAds.setDebugMode(SharedPrefUtil.getIsDebugMode(context));

        AirAds.setAnonId(SharedPrefUtil.getAnonId(context));
        AirAds.setRequestId(SharedPrefUtil.getCurrentRequestId(context));


        AdSettings adSet = new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM);
        // ContentType.VIDEO requests video content for this fullscreen ad.
        fullscreenAd = new AdFullscreen(adSet, ContentType.VIDEO);
        // The listener is set before loadAd so that the load result is delivered to it.
        fullscreenAd.setAdFullscreenListener(fullscreenAdListener);
        fullscreenAd.loadAd(context);
    }

    @Override
    public void show() {
        // If the ad has not loaded, show only logs, and the listener gets no failure event.
        if(fullscreenAd.isLoaded()){
            fullscreenAd.showAd();
        }else{
            Log.d(tag, "show failed. ad is not loaded");
        }
    }

    @Override
    public void onInvalidate() {
        // The null check covers invalidation before load has created the ad.
        if(fullscreenAd != null){
            fullscreenAd.destroy();
        }
        listener = null;
    }

    /**
     * These lifecycle hooks are empty; the ad is released only through onInvalidate.
     */
    @Override
    public void destroy(Context context) {}

    @Override
    public void pause(Context context) {}

    @Override
    public void resume(Context context) {}

    public FullscreenAdListener fullscreenAdListener= new FullscreenAdListener() {
        @Override
        public void onFullScreenAdLoaded(String adUnit) {
            Log.d(tag, "onFullScreenAdLoaded: ");
            if (listener != null) {
                listener.onVideoAdLoaded(tag);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }

        @Override
        public void onFullScreenAdFailedToLoad(String adUnit, AErrorCode errorCode) {
            Log.d(tag, "onFullScreenAdFailedToLoad: ");
            if (listener != null) {
                // The message is just the tag, with no SDK error code, and every load failure maps
                // to NETWORK_NO_FILL.
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }

        @Override
        public void onFullScreenAdShown(String adUnit) {
            Log.d(tag, "onFullScreenAdShown: ");
            if (listener != null) {
                // A single shown event is reported as both opened and started playing, with opened
                // first.
                listener.onVideoAdOpened(tag);
                listener.onVideoAdStartedPlaying(tag);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }

        @Override
        public void onFullScreenAdDismissed(String adUnit) {
            Log.d(tag, "onFullScreenAdDismissed: ");
            if (listener != null) {
                // Closing is the last event forwarded here; this listener reports no completion or
                // reward.
                listener.onVideoAdClosed(tag);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }

        @Override
        public void onFullScreenAdClicked(String adUnit) {
            Log.d(tag, "onFullScreenAdClicked: ");
            if (listener != null) {
                listener.onVideoAdClicked(tag);
            } else {
                Log.e(tag, "Video Ad listener is null");
            }
        }
    };
}
