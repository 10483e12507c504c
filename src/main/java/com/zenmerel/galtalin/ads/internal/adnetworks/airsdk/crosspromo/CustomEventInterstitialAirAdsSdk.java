/*
 * Connects the AirAds SDK fullscreen ad to the CustomEventInterstitial contract. loadInterstitial
 * configures the static AirAds settings from SharedPrefUtil, creates an AdFullscreen for
 * cross-promo interstitial content and starts loading it. fullscreenListener relays the load,
 * failure, show, dismiss and click events to the stored CustomEventInterstitialListener.
 * showInterstitial depends on loadInterstitial having run first, because adFullscreen is only
 * assigned there. onInvalidate destroys the ad and clears the listener.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.crosspromo;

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

  /**
   * AIRADS related objects.
   */
  public AdFullscreen adFullscreen;

  /**
   * Listener notified of interstitial events.
   */
  public CustomEventInterstitialListener listener;

  /**
   * Each callback forwards to listener when one is set; otherwise it logs an error and the event
   * is lost, for example after onInvalidate. The error text says "Video Ad" even though the
   * content type is INTERSTITIAL.
   */
  public FullscreenAdListener fullscreenListener = new FullscreenAdListener() {
    @Override
    public void onFullScreenAdLoaded(String adspotId) {
      Log.d(tag, "onFullScreenAdLoaded: ");
      if (listener != null) {
        listener.onInterstitialLoaded(tag);
      } else {
        Log.e(tag, "Video Ad listener is null");
      }
    }

    @Override
    public void onFullScreenAdFailedToLoad(String adspotId, AErrorCode errorCode) {
      Log.d(tag, "onFullScreenAdFailedToLoad: ");
      if (listener != null) {
        // Every AErrorCode collapses to NETWORK_NO_FILL, so the host cannot tell no-fill apart
        // from other SDK errors.
        listener.onInterstitialFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
      } else {
        Log.e(tag, "Video Ad listener is null");
      }
    }

    @Override
    public void onFullScreenAdShown(String adspotId) {
      Log.d(tag, "onFullScreenAdShown: ");
      if (listener != null) {
        listener.onInterstitialShown(tag);
      } else {
        Log.e(tag, "Video Ad listener is null");
      }
    }

    @Override
    public void onFullScreenAdDismissed(String adspotId) {
      Log.d(tag, "onFullScreenAdDismissed: ");
      if (listener != null) {
        listener.onInterstitialDismissed(tag);
      } else {
        Log.e(tag, "Video Ad listener is null");
      }
    }

    @Override
    public void onFullScreenAdClicked(String adspotId) {
      Log.d(tag, "onFullScreenAdClicked: ");
      if (listener != null) {
        listener.onInterstitialClicked(tag);
      } else {
        Log.e(tag, "Video Ad listener is null");
      }
    }
  };

  /**
   * Tag used for printing logs.
   */
  public final String tag = CustomEventInterstitialAirAdsSdk.class.getSimpleName();

  /**
   * The order matches the banner adapter: initialize the SDK, apply the privacy, tracking, debug
   * and id settings, build the ad, attach the listener, then call loadAd. Attaching the listener
   * before loadAd means the load result has somewhere to go. localExtras, serverExtras and
   * xmAdSettings are not used.
   */
  @Override
  public void loadInterstitial(final Context context, final CustomEventInterstitialListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings xmAdSettings) {
    //Set listener
    this.listener = listener;

    //Get publisher and app ids
    PublisherDetails publisherDetails = SharedPrefUtil.getPublisherDetails(context);
    // The ids are read from stored publisher details and passed straight to AirAds.initialize.
    String pubId = publisherDetails.getPublisherId();
    String appId = publisherDetails.getAppId();

    //Init AIRADS with publisher and app ids
    AirAds.initialize((Application) context.getApplicationContext(), pubId, appId);

    //GDPR
    //Set user's gdpr applying status
    AirAds.setGDPRApplying(SharedPrefUtil.getGDPRCountryStatus(context) ? GDPRApplicationType.APPLY : GDPRApplicationType.NOT_APPLY);
    //Set user's gdpr consent status
    AirAds.setGdprConsent(SharedPrefUtil.getWasGDPRAcceptedStatus(context) ? GDPRConsentType.ACCEPTED : GDPRConsentType.REJECTED);

    //Set limited tracking status
    AirAds.setAdTrackingType(SharedPrefUtil.getIsLimitedTrackingType(context) ? AdTrackingType.LIMITED : AdTrackingType.UNLIMITED);

    //Set coppa regulation status
    AirAds.setCoppaRegulations(SharedPrefUtil.getIsSubjectOfCoppaRegulations(context) ? COPPARegulationsType.IS_SUBJECT : COPPARegulationsType.NOT_SUBJECT);

    //Set debug mode status
    AirAds.setDebugMode(SharedPrefUtil.getIsDebugMode(context));

    //Set anonymous id
    AirAds.setAnonId(SharedPrefUtil.getAnonId(context));

    //Set CALROREL request id
    AirAds.setRequestId(SharedPrefUtil.getCurrentRequestId(context));

    //Initialise the fullscreen ad object
    adFullscreen = new AdFullscreen(new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM), ContentType.INTERSTITIAL);

    //Add listener on the fullscreen ad
    adFullscreen.setAdFullscreenListener(fullscreenListener);

    //Send ad request
    adFullscreen.loadAd(context);
  }

  /**
   * Shows the ad only when isLoaded reports true. Otherwise it logs the failure and returns
   * without calling any listener method, so the host gets no shown or failure event. adFullscreen
   * is dereferenced directly, so loadInterstitial must have run first.
   */
  @Override
  public void showInterstitial() {
    if (adFullscreen.isLoaded()) {
      adFullscreen.showAd();
    } else {
      Log.d(tag, "show failed. ad is not loaded");
    }
  }

  /**
   * Destroys the fullscreen ad if one exists and clears the listener, after which
   * fullscreenListener only logs errors.
   */
  @Override
  public void onInvalidate() {
    //Destroy AIRADS unit
    if (adFullscreen != null) {
      // The reference stays assigned after destroy, so a later showInterstitial still calls
      // isLoaded on the destroyed object.
      adFullscreen.destroy();
    }

    //Unset listener
    listener = null;
  }
}
