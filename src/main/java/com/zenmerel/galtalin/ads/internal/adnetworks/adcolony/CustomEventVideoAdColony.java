/*
 * Loads an AdColony interstitial video zone for the mediation video slot and maps AdColony's
 * listener callbacks onto the CustomEventVideoListener. load first checks the server extras for
 * the app id and zone id. It then configures AdColony with privacy settings read from shared
 * preferences and requests the zone. The filled ad is kept in interstitial so that show can play
 * it later. Every callback shares the listener field, and onInvalidate clears it, after which late
 * callbacks are dropped.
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
import com.adcolony.sdk.AdColonyZone;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMUtil;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;

import java.util.Map;

/**
 * Loads and shows an AdColony interstitial video zone and turns SDK callbacks into calls on the
 * mediation video listener, on the pattern of the AdColony rewarded adapter.
 */
public final class CustomEventVideoAdColony extends CustomEventVideo {

    /**
     * Passed as the view-name string in every listener call and used as the log tag.
     */
    public final String tag = CustomEventVideoAdColony.class.getSimpleName();

    public CustomEventVideoListener listener;
    public AdColonyInterstitial interstitial;

    @Override
    @ProguardTarget
    public void load(Context context, CustomEventVideoListener videoListener,
                     Map<String, Object> localExtras, Map<String, String> serverExtras,
                     XmAdSettings xmAdSettings) {
        // Stored before validation so that the missing-key branch can report its failure through
        // it.
        this.listener = videoListener;

        // Only the presence of each key is checked; a key mapped to null or an empty string still
        // passes.
        if (hasRequiredKeys(serverExtras)) {
            String appId = serverExtras.get("aNAppId");
            String zoneId = serverExtras.get("video_zone_id");

            AdColonyAppOptions appOptions = new AdColonyAppOptions()
                    .setUserID(XMUtil.getIdentifier(context));
            // Each privacy framework is marked required only when its stored country status is
            // true; the consent string is "1" when consent was recorded as accepted and "0"
            // otherwise.
            if (SharedPrefUtil.getGDPRCountryStatus(context)) {
                appOptions.setPrivacyFrameworkRequired("GDPR", true);
                appOptions.setPrivacyConsentString("GDPR", SharedPrefUtil.getWasGDPRAcceptedStatus(context) ? "1" : "0");
            }
            if (SharedPrefUtil.getCCPACountryStatus(context)) {
                appOptions.setPrivacyFrameworkRequired("CCPA", true);
                appOptions.setPrivacyConsentString("CCPA", SharedPrefUtil.getWasCCPAAcceptedStatus(context) ? "1" : "0");
            }
            // The context is cast to Activity here, so load must receive an Activity or it throws
            // ClassCastException.
            AdColony.configure((Activity) context, appOptions, appId, zoneId);

            AdColonyAdOptions adOptions = new AdColonyOptionsMapper().toAdColonyOptions(xmAdSettings);
            AdColony.requestInterstitial(zoneId, new AdColonyInterstitialListener() {

                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    // Keeping the ad is what lets show work; interstitial stays null until this
                    // callback runs.
                    interstitial = ad;
                    if (listener != null) {
                        listener.onVideoAdLoaded(tag);
                    }
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    if (listener != null) {
                        // The zone id is appended to the tag so the failure names the zone that
                        // had no fill.
                        listener.onVideoAdFailedToLoad(tag + ":: zone: " + zone.getZoneID(), XmErrorCode.NETWORK_NO_FILL);
                    }
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                    // One AdColony open event produces two listener calls, opened and then started
                    // playing, in that order.
                    if (listener != null) {
                        listener.onVideoAdOpened(tag);
                        listener.onVideoAdStartedPlaying(tag);
                    }
                }

                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    // Every close is reported as complete and then closed, whether or not the
                    // video played to the end.
                    if (listener != null) {
                        listener.onVideoAdComplete(tag);
                        listener.onVideoAdClosed(tag);
                    }
                }

                @Override
                public void onClicked(AdColonyInterstitial ad) {
                    if (listener != null) {
                        listener.onVideoAdClicked(tag);
                    }
                }

                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    if (listener != null) {
                        // Expiry is only forwarded and the stored ad is kept; show checks
                        // isExpired before playing it.
                        listener.onVideoAdExpiring(tag);
                    }
                }
            }, adOptions);
        } else {
            // Missing keys are reported as NETWORK_NO_FILL, whereas the AdMob adapters use
            // INVALID_DATA for a bad configuration.
            if (listener != null) {
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void show() {
        // When no ad was filled or the filled ad has expired, show only logs and the listener
        // receives no callback.
        if (interstitial != null && !interstitial.isExpired()) {
            interstitial.show();
        } else {
            Log.d(tag, "Tried to show an AdColony video ad that is not loaded or expired. please load ad again.");
        }
    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void destroy(Context context) {
        // destroy releases the ad but keeps both the reference and the listener; onInvalidate is
        // what clears the listener.
        if (interstitial != null) {
            interstitial.destroy();
        }
    }

    @Override
    public void onInvalidate() {
        if (interstitial != null) {
            interstitial.destroy();
        }
        // From here on, each callback's null check drops late AdColony events.
        listener = null;
    }

    /**
     * True only when both keys exist; load uses it to choose between configuring AdColony and
     * failing at once.
     */
    public final boolean hasRequiredKeys(Map<String, String> serverExtras) {
        return serverExtras.containsKey("aNAppId")
                && serverExtras.containsKey("video_zone_id");
    }
}
