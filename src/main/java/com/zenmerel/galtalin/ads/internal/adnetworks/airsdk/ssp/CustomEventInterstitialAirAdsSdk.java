/*
 * Adapts the AirAds SDK full-screen interstitial to the mediation layer's CustomEventInterstitial
 * contract. loadInterstitial validates the injected parameters, initialises AirAds with publisher
 * details and privacy flags from SharedPrefUtil, and starts loading an AdFullscreen whose events
 * return through fullscreenAdListener to the stored listener. Display is a separate step:
 * showInterstitial shows the ad only once the SDK reports it loaded. onInvalidate destroys the ad
 * and clears the listener, after which callbacks only log an error.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.ssp;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.common.request.PublisherDetails;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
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

public final class CustomEventInterstitialAirAdsSdk extends CustomEventInterstitial {

    public final String logTag = CustomEventInterstitialAirAdsSdk.class.getSimpleName();
    /**
     * Set on each load and cleared by onInvalidate; callbacks log an error instead of forwarding
     * when it is null.
     */
    public CustomEventInterstitialListener listener;
    /**
     * Created only by a load whose parameters pass hasRequiredKeys; showInterstitial relies on it
     * existing.
     */
    public AdFullscreen adFullscreen;

    @Override
    public void loadInterstitial(final Context context,
                                    final CustomEventInterstitialListener customEventInterstitialListener,
                                    final Map<String, Object> localExtras,
                                    final Map<String, String> dynamicInjectedParams,
                                    final XmAdSettings xmAdSettings) {
        // Stored before the key check so the failure branch can report through it.
        listener = customEventInterstitialListener;

        if (hasRequiredKeys(dynamicInjectedParams)) {

            // The app ID comes from aNAppIdI, this format's own key, whereas the banner adapter
            // reads aNAppIdB; token and partners use the same key names in both.
            final String airAdsAppId = dynamicInjectedParams.get("aNAppIdI");
            final String airAdsToken = dynamicInjectedParams.get("token");
            final String airAdsPartners = dynamicInjectedParams.get("partners");

            // Initialises the AIR ADS SDK
            final PublisherDetails publisherDetails = SharedPrefUtil.getPublisherDetails(context);
            // Initialisation runs on every load, and the flags below are set after it and before
            // loadAd, so they are in place when the request starts.
            AirAds.initialize((Application) context.getApplicationContext(), publisherDetails.getPublisherId(),
                    publisherDetails.getAppId(), airAdsToken);

            //Set GDPR application type in sdk initializer
            GDPRApplicationType gdprApplicationType = SharedPrefUtil.getGDPRCountryStatus(context) ? GDPRApplicationType.APPLY : GDPRApplicationType.NOT_APPLY;
            AirAds.setGDPRApplying(gdprApplicationType);

            //Set GDPR consent type in sdk initializer
            GDPRConsentType gdprConsentType = SharedPrefUtil.getWasGDPRAcceptedStatus(context) ? GDPRConsentType.ACCEPTED : GDPRConsentType.REJECTED;
            AirAds.setGdprConsent(gdprConsentType);

            //Set AdTracking type in sdk initializer
            AdTrackingType adTrackingType = SharedPrefUtil.getIsLimitedTrackingType(context) ? AdTrackingType.LIMITED : AdTrackingType.UNLIMITED;
            AirAds.setAdTrackingType(adTrackingType);

            //Set  coppaRegulationsType in sdk initializer
            COPPARegulationsType coppaRegulationsType = SharedPrefUtil.getIsSubjectOfCoppaRegulations(context) ? COPPARegulationsType.IS_SUBJECT : COPPARegulationsType.NOT_SUBJECT;
            AirAds.setCoppaRegulations(coppaRegulationsType);

            // Set debug mode in sdk initializer
            boolean isDebugMode = SharedPrefUtil.getIsDebugMode(context);
            AirAds.setDebugMode(isDebugMode);

            AirAds.setAnonId(SharedPrefUtil.getAnonId(context));
            AirAds.setRequestId(SharedPrefUtil.getCurrentRequestId(context));
            AdSettings adSettings = new AdSettings(AdSourceType.SELF_SUPPLY_PLATFORM);
            adSettings.setAppId(airAdsAppId);
            // Built as ContentType.INTERSTITIAL, with the listener attached before loadAd so the
            // load result reaches fullscreenAdListener.
            adFullscreen = new AdFullscreen(adSettings, ContentType.INTERSTITIAL);
            adFullscreen.setAdFullscreenListener(fullscreenAdListener);
            adFullscreen.loadAd(context, airAdsPartners);
        } else if (listener != null) {
            // Missing keys use the same code as an SDK load failure.
            listener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    /**
     * Expects an earlier loadInterstitial to have created adFullscreen; if the SDK reports it not
     * loaded, nothing is shown and the listener is not told, only a debug line is written.
     */
    @Override
    public void showInterstitial() {
        if (adFullscreen.isLoaded()) {
            adFullscreen.showAd();
        } else {
            Log.d(logTag, "show failed. ad is not loaded");
        }
    }

    /**
     * Destroys any ad created by a load and drops the listener, so later SDK events reach only the
     * error log in each callback.
     */
    @Override
    public void onInvalidate() {
        if (adFullscreen != null) {
            adFullscreen.destroy();
        }
        listener = null;
    }

    /**
     * Only checks that the keys exist, not their values; a map with aNAppIdB but no aNAppIdI
     * returns false.
     */
    public final boolean hasRequiredKeys(final Map<String, String> dynamicInjectedParams) {
        return dynamicInjectedParams.containsKey("aNAppIdI")
                && dynamicInjectedParams.containsKey("token")
                && dynamicInjectedParams.containsKey("partners");
    }

    /**
     * Each callback forwards one SDK event to the matching listener method, ignoring the string
     * argument.
     */
    public FullscreenAdListener fullscreenAdListener = new FullscreenAdListener() {
        @Override
        public void onFullScreenAdLoaded(String s) {
            Log.d(logTag, "onFullScreenAdLoaded: ");
            if (listener != null) listener.onInterstitialLoaded(logTag);
            else Log.e(logTag, "Video Ad listener is null");
        }

        @Override
        public void onFullScreenAdFailedToLoad(String s, AErrorCode aErrorCode) {
            Log.d(logTag, "onFullScreenAdFailedToLoad: ");
            // The SDK's AErrorCode is not passed on; every load failure is reported as
            // NETWORK_NO_FILL.
            if (listener != null) listener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            else Log.e(logTag, "Video Ad listener is null");
        }

        @Override
        public void onFullScreenAdShown(String s) {
            Log.d(logTag, "onFullScreenAdShown: ");
            // Shown and dismissed events come only from the SDK; showInterstitial itself reports
            // nothing to the listener.
            if (listener != null) listener.onInterstitialShown(logTag);
            else Log.e(logTag, "Video Ad listener is null");
        }

        @Override
        public void onFullScreenAdDismissed(String s) {
            Log.d(logTag, "onFullScreenAdDismissed: ");
            if (listener != null) listener.onInterstitialDismissed(logTag);
            else Log.e(logTag, "Video Ad listener is null");
        }

        @Override
        public void onFullScreenAdClicked(String s) {
            Log.d(logTag, "onFullScreenAdClicked: ");
            if (listener != null) listener.onInterstitialClicked(logTag);
            else Log.e(logTag, "Video Ad listener is null");
        }
    };

}
