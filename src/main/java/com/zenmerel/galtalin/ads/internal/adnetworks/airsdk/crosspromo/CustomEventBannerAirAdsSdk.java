/*
 * Connects the AirAds SDK banner to the CustomEventBanner contract. loadBanner reads publisher and
 * app ids and user privacy flags from SharedPrefUtil and pushes them into the static AirAds
 * configuration. It then builds an AdView for the cross-promo source and requests an ad. SDK
 * events arrive in adViewListener, which forwards each one to the stored CustomEventBannerListener
 * under the class-name tag. onInvalidate destroys the view and clears the listener, so any
 * callback arriving after it is dropped.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.airsdk.crosspromo;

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
   * AIRADS related objects.
   */  
  public AdView adView;

  /**
   * Listener notified of banner events.
   */  
  public CustomEventBannerListener listener;

  /**
   * Turns AdView events into CustomEventBannerListener calls. Every callback does nothing once
   * listener is null, which is the state onInvalidate leaves behind. The adspotId argument is
   * never read.
   */
  public AdViewListener adViewListener = new AdViewListener() {
    @Override
    public void onAdViewLoaded(String adspotId) {
      System.out.println("***CROSSPROMO: onAdViewLoaded");
      Log.d(tag, "onAdViewLoaded");
      if (listener != null) {
        // The view is handed to the listener before showAd is called, so the host receives the
        // same AdView instance that then shows the ad. When no listener is set, showAd is skipped
        // too.
        listener.onBannerLoaded(tag, adView);
        adView.showAd();
      }
    }

    @Override
    public void onAdViewFailedToLoad(String adspotId, AErrorCode AErrorCode) {
      System.out.println("***CROSSPROMO: onAdViewFailedToLoad");
      Log.d(tag, "onAdViewFailedToLoad");
      if (listener != null) {
        // Every SDK failure is reported as NETWORK_NO_FILL, whatever AErrorCode value the SDK
        // passed.
        listener.onBannerFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
      }
    }

    @Override
    public void onAdViewClicked(String adspotId) {
      System.out.println("***CROSSPROMO: onAdViewClicked");
      Log.d(tag, "onAdViewClicked");
      if (listener != null) {
        listener.onBannerClicked(tag);
      }
    }

    @Override
    public void onAdViewExpanded(String adspotId) {
      System.out.println("***CROSSPROMO: onAdViewExpanded");
      Log.d(tag, "onAdViewExpanded");
      if (listener != null) {
        listener.onBannerExpanded(tag);
      }
    }

    @Override
    public void onAdViewCollapsed(String adspotId) {
      System.out.println("***CROSSPROMO: onAdViewCollapsed");
      Log.d(tag, "onAdViewCollapsed");
      if (listener != null) {
        listener.onBannerCollapsed(tag);
      }
    }
  };

  /**
   * Tag used for printing logs.
   */  
  public final String tag = CustomEventBannerAirAdsSdk.class.getSimpleName();

  /**
   * The steps run in a fixed order: SDK initialization, then the global consent, tracking, COPPA,
   * debug and id settings, then AdView creation, and loadAd last. This puts every setting in place
   * before the request is sent. localExtras, serverExtras and xmAdSettings are accepted but not
   * read.
   */
  @Override
  public void loadBanner(final Context context, final CustomEventBannerListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings xmAdSettings) {
    //Set listener
    this.listener = listener;

    //Get publisher and app ids
    PublisherDetails publisherDetails = SharedPrefUtil.getPublisherDetails(context);
    // The publisher and app ids go to AirAds.initialize unchanged, exactly as stored in the
    // publisher details.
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

    //Initialise the view ad object
    adView = new AdView(context);

    //Create and add ad setting object on ad object
    AdSettings calrorelAdSetting = new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM);
    // This marks the request as cross-promo. It is set on the view before the banner type, the
    // listener and loadAd.
    adView.setAdSettings(calrorelAdSetting);
    //Set ad type
    adView.setBannerType(BannerType.BANNER);

    //Add listener on the ad view
    adView.setAdViewListener(adViewListener);

    //Send ad request
    adView.loadAd(context);
  }

  /**
   * Destroys the view only if loadBanner created one, then clears the listener so adViewListener
   * stops forwarding events.
   */
  @Override
  public void onInvalidate() {
    // Logs through XMCELog, while the callbacks above log through Log.d and System.out.
    XMCELog.d(this.tag, "onInvalidate");

    //Destroy AIRADS unit
    if (adView != null) {
      adView.destroy();
    }

    //Unset listener
    listener = null;
  }
}
