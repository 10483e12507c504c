/*
 * Loads an AdColony banner for the mediation layer. loadBanner reads the app and zone IDs from
 * serverExtras and configures the SDK with the user ID and any GDPR or CCPA consent read from
 * shared preferences. It then requests a BANNER-size view. The result arrives on adViewListener,
 * which keeps the filled view and forwards load, no-fill and click events to bannerListener.
 * onInvalidate destroys that view and clears the listener, so any callback that arrives later is
 * dropped.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.adcolony;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.zenmerel.galtalin.ads.internal.utils.XMUtil;

import java.util.Map;

public final class CustomEventBannerAdColony extends CustomEventBanner {

    /**
     * Used both as the log tag and as the source name passed to every bannerListener callback.
     */
    public final String tag = CustomEventBannerAdColony.class.getSimpleName();

    public Context context;
    public AdColonyAdView adView;
    /**
     * loadBanner overwrites appId and zoneId from serverExtras before they are used. When the
     * required keys are missing, these defaults are never sent to the SDK.
     */
    public String appId = "YOUR_ADCOLONY_APP_ID";
    public String zoneId = "YOUR_ADCOLONY_ZONE_ID";
    public Map<String, String> serverExtras;
    public CustomEventBannerListener bannerListener;

    public AdColonyAdViewListener adViewListener = new AdColonyAdViewListener() {

        @Override
        public void onRequestFilled(AdColonyAdView adColonyAdView) {
            Log.d(tag, "onRequestFilled");
            // Kept so that onInvalidate can destroy the view that the listener was handed.
            adView = adColonyAdView;

            // bannerListener is null once onInvalidate has run, so a fill that arrives late is not
            // reported.
            if(bannerListener != null) {
                bannerListener.onBannerLoaded(tag, adView);
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled (zone);
            Log.d(tag, "onRequestNotFilled");

            if(bannerListener != null) {
                bannerListener.onBannerFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onOpened(AdColonyAdView ad) {
            super.onOpened(ad);
            Log.d(tag, "onOpened");
        }

        @Override
        public void onClosed(AdColonyAdView ad) {
            super.onClosed(ad);
            Log.d(tag, "onClosed");
        }

        @Override
        public void onClicked(AdColonyAdView ad) {
            super.onClicked(ad);
            Log.d(tag, "onClicked");

            if(bannerListener != null) {
                bannerListener.onBannerClicked(tag);
            }
        }

        @Override
        public void onLeftApplication(AdColonyAdView ad) {
            super.onLeftApplication(ad);
            Log.d(tag, "onLeftApplication");
        }
    };

    @Override
    @ProguardTarget
    public void loadBanner(Context context, CustomEventBannerListener bannerListener,
                           Map<String, Object> paramMap,
                           Map<String, String> serverExtras, XmAdSettings xmAdSettings) {

        this.context = context;
        this.bannerListener = bannerListener;
        this.serverExtras = serverExtras;

        // If either ID key is missing, the SDK is never configured and no fill is reported
        // straight away.
        if (hasRequiredKeys(serverExtras)) {
            appId = serverExtras.get("aNAppId");
            zoneId = serverExtras.get("banner_zone_id");
            String userId = XMUtil.getIdentifier(context);
            AdColonyAppOptions appOptions = new AdColonyAppOptions()
                    .setUserID(userId);

            // Consent is sent only when the stored country status says GDPR applies. It is encoded
            // as "1" when accepted and "0" otherwise. The CCPA block below follows the same rule.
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


            // context must be an Activity, or this cast throws ClassCastException.
            AdColony.configure((Activity) context, appOptions, appId, zoneId);

            AdColonyAdOptions adOptions = new AdColonyAdOptions();

            // The request is asynchronous; success or no fill arrives later on adViewListener.
            AdColony.requestAdView(zoneId, adViewListener, AdColonyAdSize.BANNER, adOptions);
        } else if (bannerListener != null) {
            bannerListener.onBannerFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onInvalidate() {
        XMCELog.d(tag, "onInvalidate");
        // adView is still null when no fill came back or the load has not finished, so there is
        // nothing to destroy.
        if(adView != null) {
            adView.destroy();
        }
        bannerListener = null;
    }

    /*
     * Helper method to determine if the server extras contain all the expected parameters.
     */
    public final boolean hasRequiredKeys(Map<String, String> serverExtras) {
        // Only the presence of each key is checked, so a key mapped to null still passes.
        // serverExtras must not be null.
        return serverExtras.containsKey("aNAppId")
                && serverExtras.containsKey("banner_zone_id");
    }
}
