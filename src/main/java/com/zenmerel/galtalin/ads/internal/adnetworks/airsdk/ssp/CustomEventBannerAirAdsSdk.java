/*
 * Adapts the AirAds SDK banner to the mediation layer's CustomEventBanner contract. loadBanner
 * checks the injected parameters, initialises AirAds with publisher details and privacy flags read
 * through SharedPrefUtil, then builds an AdView and starts a load. The SDK reports back through
 * adViewListener, which relays each event to the stored CustomEventBannerListener. The listener
 * and adView fields are shared by the load path, the callbacks and onInvalidate, which nulls the
 * listener so later callbacks are dropped. Missing parameters and SDK load failures both surface
 * as NETWORK_NO_FILL.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.ssp;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.common.request.PublisherDetails;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.calrorel.sdk.client.AirAds;
import com.calrorel.sdk.client.api.banner.AdView;
import com.calrorel.sdk.client.api.banner.AdViewListener;
import com.calrorel.sdk.client.api.banner.BannerType;
import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.domain.enumeration.AdSourceType;
import com.calrorel.sdk.domain.enumeration.AdTrackingType;
import com.calrorel.sdk.domain.enumeration.COPPARegulationsType;
import com.calrorel.sdk.domain.enumeration.GDPRApplicationType;
import com.calrorel.sdk.domain.enumeration.GDPRConsentType;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;

import java.util.Map;

public final class CustomEventBannerAirAdsSdk extends CustomEventBanner {
    /**
     * Passed as the source name with every listener call made here.
     */
    public final String logTag = CustomEventBannerAirAdsSdk.class.getSimpleName();
    /**
     * Set on each load and cleared by onInvalidate; every callback checks it for null before use.
     */
    public CustomEventBannerListener listener;
    public AdView adView;
    /**
     * Holds the injected parameters of the latest load, stored before the key check so it is set
     * even when the load fails.
     */
    public Map<String, String> params;

    @Override
    public void loadBanner(final Context context, final CustomEventBannerListener customEventBannerListener,
                              final Map<String, Object> localExtras,final Map<String, String> dynamicInjectedParams,
                              final XmAdSettings xmAdSettings) {
        // Stored before the key check so the failure branch can report through it.
        listener = customEventBannerListener;
        params=dynamicInjectedParams;
        // All three keys must be present or no SDK call is made; a map holding only token and
        // partners goes straight to the failure callback.
        if (hasRequiredKeys(dynamicInjectedParams)) {
            String airAdsAppId = dynamicInjectedParams.get("aNAppIdB");
            String airAdsToken = dynamicInjectedParams.get("token");
            String airAdsPartners = dynamicInjectedParams.get("partners");

            // Initialise AIRADS SDK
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

            // AIR ADS Banner
            AdSettings adSettings = new AdSettings(AdSourceType.SELF_SUPPLY_PLATFORM);
            adSettings.setAppId(airAdsAppId);
            adView = new AdView(context);
            adView.setAdSettings(adSettings);
            adView.setBannerType(BannerType.BANNER);
            adView.setAdViewListener(adViewListener);
            adView.loadAd(context, airAdsPartners);
        } else if (listener != null) {
            // Missing keys use the same code as an SDK load failure.
            listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    /**
     * Destroys any AdView created by a load and drops the listener, so SDK events arriving
     * afterwards are ignored by the null checks below.
     */
    @Override
    public void onInvalidate() {
        XMCELog.d(logTag, "onInvalidate");
        if (adView != null) {
            adView.destroy();
        }
        listener = null;
    }

    /**
     * Only checks that the keys exist, not their values.
     */
    public final boolean hasRequiredKeys(final Map<String, String> dynamicInjectedParams) {
        return dynamicInjectedParams.containsKey("aNAppIdB")
                && dynamicInjectedParams.containsKey("token")
                && dynamicInjectedParams.containsKey("partners")
                ;
    }

    public AdViewListener adViewListener = new AdViewListener() {
        @Override
        public void onAdViewLoaded(String placementId) {
            System.out.println("***CROSSPROMO: onAdViewLoaded");
            Log.d(logTag, "onAdViewLoaded");
            if (listener != null) {
                // The view goes to the listener first and showAd follows; neither happens once the
                // listener is cleared.
                listener.onBannerLoaded(logTag, adView);
                adView.showAd();
            }
        }

        @Override
        public void onAdViewFailedToLoad(String placementId, AErrorCode errorCode) {
            System.out.println("***CROSSPROMO: onAdViewFailedToLoad");
            Log.d(logTag, "onAdViewFailedToLoad");
            if (listener != null) {
                // The SDK's AErrorCode is not passed on; every load failure is reported as
                // NETWORK_NO_FILL.
                listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdViewClicked(String placementId) {
            System.out.println("***CROSSPROMO: onAdViewClicked");
            Log.d(logTag, "onAdViewClicked");
            if (listener != null) {
                listener.onBannerClicked(logTag);
            }
        }

        @Override
        public void onAdViewExpanded(String placementId) {
            System.out.println("***CROSSPROMO: onAdViewExpanded");
            Log.d(logTag, "onAdViewExpanded");
            if (listener != null) {
                listener.onBannerExpanded(logTag);
            }
        }

        @Override
        public void onAdViewCollapsed(String placementId) {
            System.out.println("***CROSSPROMO: onAdViewCollapsed");
            Log.d(logTag, "onAdViewCollapsed");
            if (listener != null) {
                listener.onBannerCollapsed(logTag);
            }
        }
    };

}
