/*
 * Adapts an AirAds rewarded video ad to the CustomEventRewardedVideo contract. load reads the app
 * id, token and slot from the server extras. It then configures AirAds through static calls, using
 * consent, tracking and id values from SharedPrefUtil, builds an AdRewarded and starts loading it.
 * The SDK reports back through rewardedAdListener, which forwards each event to the listener saved
 * by load, tagged with this class's simple name. show only plays after the ad reports loaded, and
 * onInvalidate destroys the ad and drops the listener so later SDK callbacks go nowhere.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.ssp;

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
     * Simple class name, passed as the source id on every listener callback and used as the log
     * tag; failure callbacks append "::" and the SDK error code to it.
     */
    public final String tag = CustomEventRewardedVideoAirAdsSdk.class.getSimpleName();
    /**
     * Created anew by each load that has all required extras; stays null if load was never called
     * or the extras were incomplete.
     */
    public AdRewarded rewardedAd;
    /**
     * Set by load and cleared by onInvalidate; every callback checks it for null, so events
     * arriving after invalidation are dropped.
     */
    public CustomEventRewardedVideoListener listener;
    public Context context;

    @Override
    public void destroy(Context context) {
    }

    @Override
    public void load(Context context, CustomEventRewardedVideoListener customEventRewardedVideoListener,
                     Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings xmAdSettings) {
        System.out.println("***CROSSPROMO: load");
        listener = customEventRewardedVideoListener;
        this.context = context;

        // If any of the three keys is missing, nothing is initialised and the failure is reported
        // at once as a no-fill.
        if (hasRequiredParams(serverExtras)) {
            String appId = serverExtras.get("aNAppIdR");
            String token = serverExtras.get("token");
            String slot = serverExtras.get("partners");

            PublisherDetails publisherDetails = SharedPrefUtil.getPublisherDetails(this.context);
            // Initialisation runs before the setters below and before the ad is built; publisher
            // and app ids come from stored publisher details, while the token comes from the
            // server extras.
            AirAds.initialize((Application) this.context.getApplicationContext(), publisherDetails.getPublisherId(), publisherDetails.getAppId(), token);
            // Each stored flag maps to one of two enum values, e.g. a true GDPR country status
            // becomes APPLY and false becomes NOT_APPLY; the next three lines follow the same
            // pattern.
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
            rewardedAd = new AdRewarded(adSettings);
            // The listener is attached before loadAd so the load result callback can reach it.
            rewardedAd.setAdRewardedListener(rewardedAdListener);
            rewardedAd.loadAd(this.context, slot);
        } else {
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    /**
     * Forwards each SDK event to the saved listener; the placement string the SDK passes in is not
     * used.
     */
    public RewardedAdListener rewardedAdListener = new RewardedAdListener() {
        @Override
        public void onAdRewardedVideoLoaded(String s) {
            System.out.println("***CROSSPROMO: onRwdVideoLoaded");
            Log.d(tag, "onRwdVideoLoaded");
            if (listener != null) {
                listener.onRwdVideoAdLoaded(tag);
            }
        }

        @Override
        public void onAdRewardedVideoFailedToLoad(String s, AErrorCode aErrorCode) {
            System.out.println("***CROSSPROMO: onAdRewardedVideoFailedToLoad");
            Log.d(tag, "onAdRewardedVideoFailedToLoad");
            if (listener != null) {
                // Every SDK load error is reported as no-fill, and the error code survives only
                // inside the tag string, e.g. the class name followed by "::" and the code.
                listener.onRwdVideoAdFailedToLoad(tag + "::" + aErrorCode, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdRewardedVideoOpened(String s) {
            System.out.println("***CROSSPROMO: onRwdVideoOpened");
            Log.d(tag, "onRwdVideoOpened");
            if (listener != null) {
                listener.onRwdVideoAdOpened(tag);
            }
        }

        @Override
        public void onAdRewardedVideoStartedPlaying(String s) {
            System.out.println("***CROSSPROMO: onRwdVideoStartedPlaying");
            Log.d(tag, "onRwdVideoStartedPlaying");
            if (listener != null) {
                listener.onRwdVideoAdStartedPlaying(tag);
            }
        }

        @Override
        public void onAdRewardedVideoFailedToPlay(String s, AErrorCode aErrorCode) {
            System.out.println("***CROSSPROMO: onRwdVideoFailedToPlay");
            Log.d(tag, "onRwdVideoFailedToPlay");
            if (listener != null) {
                listener.onRwdVideoAdFailedToPlay(tag + "::" + aErrorCode, XmErrorCode.NETWORK_FAILED_TO_PLAY);
            }
        }

        @Override
        public void onAdRewardedVideoClicked(String s) {
            System.out.println("***CROSSPROMO: onRwdVideoClicked");
            Log.d(tag, "onRwdVideoClicked");
            if (listener != null) {
                listener.onRwdVideoAdClicked(tag);
            }
        }

        @Override
        public void onAdRewardedVideoComplete(String s, AReward aReward) {
            System.out.println("***CROSSPROMO: onRwdVideoComplete");
            Log.d(tag, "onRwdVideoComplete");
            if (listener != null) {
                // The SDK reward's type and amount are copied into an XmRewardItem, which is the
                // completion payload the wrapper listener receives.
                XmRewardItem rewardItem = new XmRewardItem(aReward.getType(), aReward.getAmount());
                listener.onRwdVideoAdComplete(tag, rewardItem);
            }
        }

        @Override
        public void onAdRewardedVideoClosed(String s) {
            System.out.println("***CROSSPROMO: onRwdVideoClosed");
            Log.d(tag, "onRwdVideoClosed");
            if (listener != null) {
                listener.onRwdVideoAdClosed(tag);
            }
        }
    };

    @Override
    public void pause(Context context) {
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public void onInvalidate() {
        // Guarded because load may have returned without creating an ad.
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
        listener = null;
    }

    @Override
    public void show() {
        // When the ad is not loaded yet, show only logs and prints; no failure callback is sent to
        // the listener.
        if (rewardedAd.isLoaded()) {
            rewardedAd.showAd();

            System.out.println("*** CROSSPROMO: show runned");
        } else {
            Log.d(tag, "show failed. ad is not loaded");

            System.out.println("*** CROSSPROMO: show failed");
        }
    }

    /**
     * True only when all three keys are present; only presence is checked, so a key mapped to a
     * null value still counts.
     */
    public final boolean hasRequiredParams(final Map<String, String> serverExtras) {
        return serverExtras.containsKey("aNAppIdR")
                && serverExtras.containsKey("token")
                && serverExtras.containsKey("partners");
    }
}
