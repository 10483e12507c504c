/*
 * Loads and shows AdColony rewarded videos for the mediation layer. load configures the SDK with
 * the user ID and GDPR or CCPA consent, as the banner adapter does. It then creates an
 * interstitial listener, registers a reward listener and requests an ad using options mapped from
 * XmAdSettings. The listener stores the loaded ad in interstitial and relays each ad event to the
 * rewarded-video listener. show and destroy act on that stored ad, so show only works after
 * onRwdVideoAdLoaded has fired. onInvalidate destroys the ad and clears the listener, which
 * silences any callbacks still to come.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.adcolony;

import app.mediation.adcolony.AdColonyOptionsMapper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMUtil;

import java.util.Map;

public final class CustomEventRewardedVideoAdColony extends CustomEventRewardedVideo {

    public final String tag = CustomEventRewardedVideoAdColony.class.getSimpleName();

    public Context context;
    public CustomEventRewardedVideoListener listener;
    /**
     * Set only when a request is filled. show, destroy and onInvalidate all act on it.
     */
    public AdColonyInterstitial interstitial;
    public AdColonyInterstitialListener interstitialListener;
    public String appId;
    public String zoneId;

    @Override
    @ProguardTarget

    public void load(Context context, CustomEventRewardedVideoListener videoListener,
                     Map<String, Object> localServerExtras, Map<String, String> serverExtras,
                     XmAdSettings xmAdSettings) {
        this.context = context;
        this.listener = videoListener;

        System.out.println("***: DEBUG: " + serverExtras);

        if (hasRequiredKeys(serverExtras)) {
            appId = serverExtras.get("aNAppId");
            zoneId = serverExtras.get("rewarded_video_zone_id");

            String userId = XMUtil.getIdentifier(this.context);
            AdColonyAppOptions appOptions = new AdColonyAppOptions()
                    .setUserID(userId);

            if (SharedPrefUtil.getGDPRCountryStatus(this.context)) {
                appOptions.setPrivacyFrameworkRequired("GDPR", true);
                String gdprConsent = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context) ? "1" : "0";
                appOptions.setPrivacyConsentString("GDPR", gdprConsent);
            }

            if (SharedPrefUtil.getCCPACountryStatus(this.context)) {
                appOptions.setPrivacyFrameworkRequired("CCPA", true);
                String ccpaConsent = SharedPrefUtil.getWasCCPAAcceptedStatus(this.context) ? "1" : "0";
                appOptions.setPrivacyConsentString("CCPA", ccpaConsent);
            }

            AdColony.configure((Activity)context, appOptions, appId, zoneId);

            // A new listener is built on each load. It reads the listener field when each callback
            // fires, so clearing that field in onInvalidate stops further events from being
            // forwarded.
            interstitialListener = new AdColonyInterstitialListener() {

                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    // Stored before the loaded event is sent, so a show call made from
                    // onRwdVideoAdLoaded finds the ad.
                    interstitial = ad;
                    Log.d(tag, "AdColony rewarded video ad loaded successfully.");
                    if (listener != null) {
                        listener.onRwdVideoAdLoaded(tag);
                    }
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    Log.d(tag, "AdColony rewarded video ad failed. Not filled from AdColony");
                    if (listener != null) {
                        // The zone ID is added to the source name, giving for example
                        // "CustomEventRewardedVideoAdColony:: zone: " followed by the zone ID.
                        listener.onRwdVideoAdFailedToLoad(tag + ":: zone: " + zone.getZoneID(), XmErrorCode.NETWORK_NO_FILL);
                    }
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                    Log.d(tag, "AdColony rewarded video ad opened successfully.");
                    if (listener != null) {
                        listener.onRwdVideoAdOpened(tag);
                        // One open event is reported twice in a row, first as opened and then as
                        // started playing.
                        listener.onRwdVideoAdStartedPlaying(tag);
                    }
                }

                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    Log.d(tag, "AdColony rewarded video ad closed successfully.");
                    if (listener != null) {
                        listener.onRwdVideoAdClosed(tag);
                    }
                }

                @Override
                public void onClicked(AdColonyInterstitial ad) {
                    Log.d(tag, "AdColony rewarded video ad clicked successfully.");
                    if (listener != null) {
                        listener.onRwdVideoAdClicked(tag);
                    }
                }

                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    Log.d(tag, "AdColony rewarded video ad expiring..");
                    if (listener != null) {
                        listener.onRwdVideoAdExpiring(tag);
                    }
                }
            };
            // The reward listener is set through a static AdColony call, not on this ad object.
            AdColony.setRewardListener(new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward adColonyReward) {
                    Log.d(tag, "AdColony rewarded video ad  successfully.");

                    // A reward is passed on only when success() is true. A failed reward sends
                    // nothing to the listener.
                    if (listener != null && adColonyReward.success()) {
                        XmRewardItem item = new XmRewardItem(adColonyReward.getRewardName(), adColonyReward.getRewardAmount());
                        listener.onRwdVideoAdComplete(tag, item);
                    }
                }
            });

            // Maps targeting from XmAdSettings into AdColony ad options for this request.
            AdColonyAdOptions ad_options = new AdColonyOptionsMapper().toAdColonyOptions(xmAdSettings);
            AdColony.requestInterstitial(zoneId, interstitialListener, ad_options);
        } else {
            if (this.listener != null) {
                System.out.println("***: DEBUG: serverExtras not valid");
                this.listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void show() {
        // interstitial must already be loaded. An expired ad is only logged, so the listener gets
        // no event and the caller has to load again.
        if (!interstitial.isExpired()) {
            interstitial.show();
        } else {
            Log.d(tag, "Tried to show a AdColony rewarded video ad, but ad was expired. please load ad again.");
        }
    }

    @Override
    public void pause(Context context) {
        // Throws on every call, so the mediation layer must not pause this adapter. resume below
        // behaves the same way.
        throw new UnsupportedOperationException("AdColony rewarded video ad does not provide pause method.");
    }

    @Override
    public void resume(Context context) {
        throw new UnsupportedOperationException("AdColony rewarded video ad does not provide resume method.");
    }

    @Override
    public void destroy(Context context) {
        // A destroy call before the load finishes only logs, and the ad that arrives later is left
        // alive.
        if (interstitial != null) {
            interstitial.destroy();
        } else {
            Log.d(tag, "Tried to destroy a AdColony rewarded ad before it finished loading. Please try again.");
        }
    }

    @Override
    public void onInvalidate() {
        if (interstitial != null) {
            interstitial.destroy();
        }
        listener = null;
    }

    /*
     * Helper method to determine if the server extras contain all the expected parameters.
     */
    public final boolean hasRequiredKeys(Map<String, String> serverExtras) {
        // Same presence-only check as the banner adapter, but it requires the rewarded-video zone
        // key. serverExtras must not be null.
        return serverExtras.containsKey("aNAppId")
                && serverExtras.containsKey("rewarded_video_zone_id");
    }
}
