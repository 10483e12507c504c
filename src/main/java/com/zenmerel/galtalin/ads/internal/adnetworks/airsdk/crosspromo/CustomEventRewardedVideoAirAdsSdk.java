/*
 * Adapts the AirAds SDK's rewarded ad, requested from its cross-promo ad source, to the app's
 * CustomEventRewardedVideo contract. load stores the listener and context and copies publisher ids
 * plus stored privacy, tracking, debug, anon-id and request-id values from SharedPrefUtil into the
 * global AirAds configuration. It then creates and loads an AdRewarded wired to
 * rewardedAdListener. That listener forwards each SDK event to the stored listener, tagged with
 * this class's simple name, until onInvalidate destroys the ad and clears the listener. show must
 * follow load, because rewardedAd is assigned only there.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.crosspromo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.common.request.PublisherDetails;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.calrorel.sdk.client.AirAds;
import com.calrorel.sdk.client.api.rewarded.AdRewarded;
import com.calrorel.sdk.client.api.rewarded.RewardedAdListener;
import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.domain.enumeration.AdSourceType;
import com.calrorel.sdk.domain.enumeration.AdTrackingType;
import com.calrorel.sdk.domain.enumeration.COPPARegulationsType;
import com.calrorel.sdk.domain.enumeration.GDPRApplicationType;
import com.calrorel.sdk.domain.enumeration.GDPRConsentType;
import com.calrorel.sdk.model.dto.client.AReward;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;

import java.util.Map;

public final class CustomEventRewardedVideoAirAdsSdk extends CustomEventRewardedVideo {
    /**
     * Simple class name, sent as the source identifier in every listener callback and used as the
     * log tag.
     */
    public final String tag = CustomEventRewardedVideoAirAdsSdk.class.getSimpleName() ;
    public Context context;
    /**
     * Set on each load and cleared by onInvalidate; every callback checks it for null, so events
     * arriving after invalidation are dropped.
     */
    public CustomEventRewardedVideoListener listener;
    /**
     * Null until load runs; show dereferences it without a check.
     */
    public AdRewarded rewardedAd;

    @Override
    public void load(Context context, CustomEventRewardedVideoListener customEventRewardedVideoListener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {
        System.out.println("***CROSSPROMO: load");
        listener = customEventRewardedVideoListener;
        this.context = context;
        PublisherDetails pubDetails = SharedPrefUtil.getPublisherDetails(context);
        // The cast needs the application context to be an Application, as it is in a normal
        // Android app; publisher and app ids come from the stored publisher details.
        AirAds.initialize((Application) this.context.getApplicationContext(), pubDetails.getPublisherId(),pubDetails.getAppId());
        // Each boolean flag read from SharedPrefUtil becomes the matching AirAds enum value; these
        // are SDK-wide settings, rewritten on every load before the ad object is created.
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

        // CROSS_PROMO_PLATFORM selects the cross-promo source for this request.
        AdSettings adSet = new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM);
        rewardedAd = new AdRewarded(adSet);
        // The listener is attached before loadAd so that the loaded or failed-to-load event
        // reaches it.
        rewardedAd.setAdRewardedListener(rewardedAdListener);
        rewardedAd.loadAd(this.context);
    }

    @Override
    public void show() {
        // When the ad is not loaded yet, show only logs; the listener receives no failure event in
        // that case.
        if(rewardedAd.isLoaded()){
            rewardedAd.showAd();
            System.out.println("*** CROSSPROMO: show runned");

        }else{
            Log.d(tag, "show failed. ad is not loaded");
            System.out.println("*** CROSSPROMO: show failed");
        }
    }

    @Override
    public void onInvalidate() {
        // Guards against invalidation before any load, when rewardedAd is still null.
        if(rewardedAd != null){
            rewardedAd.destroy();
        }
        listener = null;
    }

    /**
     * Cleanup happens only in onInvalidate; destroy, resume and pause do nothing.
     */
    @Override
    public void destroy(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void pause(Context context) {

    }

    public RewardedAdListener rewardedAdListener = new RewardedAdListener() {
        @Override
        public void onAdRewardedVideoLoaded(String adUnit) {
            System.out.println("***CROSSPROMO: onRwdVideoLoaded");
            Log.d(tag, "onRwdVideoLoaded");
            if (listener != null) {
                listener.onRwdVideoAdLoaded(tag);
            }
        }

        @Override
        public void onAdRewardedVideoFailedToLoad(String adUnit, AErrorCode errorCode) {
            System.out.println("***CROSSPROMO: onAdRewardedVideoFailedToLoad");
            Log.d(tag, "onAdRewardedVideoFailedToLoad");
            if (listener != null) {
                // Every load failure is reported as NETWORK_NO_FILL whatever the SDK code is; that
                // code appears only in the message, built as the tag plus "::" plus errorCode's
                // string form.
                listener.onRwdVideoAdFailedToLoad(tag+"::"+ errorCode, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdRewardedVideoOpened(String adUnit) {
            System.out.println("***CROSSPROMO: onRwdVideoOpened");
            Log.d(tag, "onRwdVideoOpened");
            if (listener != null) {
                listener.onRwdVideoAdOpened(tag);
            }
        }

        @Override
        public void onAdRewardedVideoStartedPlaying(String adUnit) {
            System.out.println("***CROSSPROMO: onRwdVideoStartedPlaying");
            Log.d(tag, "onRwdVideoStartedPlaying");
            if (listener != null) {
                listener.onRwdVideoAdStartedPlaying(tag);
            }
        }

        @Override
        public void onAdRewardedVideoFailedToPlay(String adUnit, AErrorCode errorCode) {
            System.out.println("***CROSSPROMO: onRwdVideoFailedToPlay");
            Log.d(tag, "onRwdVideoFailedToPlay");
            if (listener != null) {
                // Play failures map to NETWORK_FAILED_TO_PLAY, with the SDK error code appended to
                // the tag in the same "tag::code" form.
                listener.onRwdVideoAdFailedToPlay(tag+"::"+ errorCode, XmErrorCode.NETWORK_FAILED_TO_PLAY);
            }
        }

        @Override
        public void onAdRewardedVideoClicked(String adUnit) {
            System.out.println("***CROSSPROMO: onRwdVideoClicked");
            Log.d(tag, "onRwdVideoClicked");
            if (listener != null) {
                listener.onRwdVideoAdClicked(tag);
            }
        }

        @Override
        public void onAdRewardedVideoComplete(String adUnit, AReward reward) {
            System.out.println("***CROSSPROMO: onRwdVideoComplete");
            Log.d(tag, "onRwdVideoComplete");
            if (listener != null) {
                // The SDK reward's type and amount are copied into an XmRewardItem, so callers see
                // only the app's own reward type.
                XmRewardItem xmReward = new XmRewardItem(reward.getType(), reward.getAmount());
                listener.onRwdVideoAdComplete(tag, xmReward);
            }
        }

        @Override
        public void onAdRewardedVideoClosed(String adUnit) {
            System.out.println("***CROSSPROMO: onRwdVideoClosed");
            Log.d(tag, "onRwdVideoClosed");
            if (listener != null) {
                listener.onRwdVideoAdClosed(tag);
            }
        }
    };
}
