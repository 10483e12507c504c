/*
 * Adapts an AppLovin AppLovinAdView banner to CustomEventBanner. loadBanner checks the app id,
 * reads the zone id and the requested size from the extras, and initializes the SDK with the
 * stored GDPR consent flag. It then builds a view whose size follows the requested height, wires
 * the three listener fields to it and calls loadNextAd. The load and click listeners forward
 * events to the stored CustomEventBannerListener, while the display listener only logs.
 * onInvalidate detaches all three listeners, destroys the view and clears the listener.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.applovin;

import android.content.Context;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Map;

public final class CustomEventBannerAppLovin extends CustomEventBanner {

  public AppLovinAdView adView;
  public Context context;
  public final String TAG = CustomEventBannerAppLovin.class.getSimpleName();
  public String zoneId;
  public String appId;
  public CustomEventBannerListener listener;
  public int adHeight;
  /**
   * Static, so every instance shares one value, which each loadBanner call overwrites from shared
   * preferences.
   */
  public static boolean gdprAccepted;

  @ProguardTarget
  @Override
  public void loadBanner(Context context, CustomEventBannerListener listener,
      Map<String, Object> localExtras, Map<String, String> serverExtras,
      XmAdSettings xyzAdSettings) {
    XMCELog.d(TAG, TAG + " loadBanner called");
    this.context = context;
    this.listener = listener;
    boolean isCoutryEu = SharedPrefUtil.getGDPRCountryStatus(context);
    gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

    // A missing or empty aNAppId value ends the load with INVALID_DATA before any SDK call is
    // made.
    if (!hasAppId(serverExtras)) {
      if (this.listener != null) this.listener.onBannerFailedToLoad(TAG, XmErrorCode.INVALID_DATA);
      return;
    }

    appId = serverExtras.get("aNAppId");
    // Without a zoneId entry, the literal placeholder string is used as the zone for the view.
    if(serverExtras.containsKey("zoneId"))
      zoneId = serverExtras.get("zoneId");
    else
      zoneId = "not_setuped";

    AppLovinSdk.initializeSdk(this.context);
    AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings();
    // The consent flag read from shared preferences is pushed to the SDK before getInstance is
    // called with the app id.
    AppLovinPrivacySettings.setHasUserConsent(gdprAccepted, context);
    appLovinSdkSettings.setVerboseLogging(true);
    AppLovinSdk.getInstance(appId, appLovinSdkSettings, this.context);
    // Both ad_width and ad_height must be present and parse as integers. A missing key throws on
    // toString and a non-number throws NumberFormatException; both are caught and reported as
    // INVALID_AD_SIZE. Only the height is kept.
    try {
      Integer.parseInt(localExtras.get("ad_width").toString());
      adHeight = Integer.parseInt(localExtras.get("ad_height").toString());
    } catch (Exception e) {
      if (this.listener != null) this.listener.onBannerFailedToLoad(TAG, XmErrorCode.INVALID_AD_SIZE);
      return;
    }

    // Height picks the size: 50 gives BANNER, 75 LEADER, 250 MREC, and any other value BANNER.
    if (adHeight == 50) {
      adView = new AppLovinAdView(AppLovinAdSize.BANNER, zoneId, this.context);
    } else if (adHeight == 75) {
      adView = new AppLovinAdView(AppLovinAdSize.LEADER, zoneId, this.context);
    } else if (adHeight == 250) {
      adView = new AppLovinAdView(AppLovinAdSize.MREC, zoneId, this.context);
    } else {
      adView = new AppLovinAdView(AppLovinAdSize.BANNER, zoneId, this.context);
    }

    // The listeners are attached before loadNextAd so that the result of this load reaches them.
    adView.setAdLoadListener(adLoadListener);
    adView.setAdDisplayListener(adDisplayListener);
    adView.setAdClickListener(adClickListener);

    try {
      XMCELog.d(TAG, "Calling AppLovin to load banner ad");
      // Only exceptions thrown during this call land in the catch below; a failure reported later
      // by the SDK arrives through failedToReceiveAd.
      adView.loadNextAd();
    } catch (Exception e) {
      if (this.listener != null) this.listener.onBannerFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
    }
  }

  @Override public void onInvalidate() {
    XMCELog.d(TAG, "onInvalidate");
    if (adView != null) {
      // The listeners are cleared before destroy so that no late callback from the view reaches
      // this adapter.
      adView.setAdLoadListener(null);
      adView.setAdDisplayListener(null);
      adView.setAdClickListener(null);
      adView.destroy();
    }
    listener = null;
  }

  /**
   * Returns true only when the aNAppId key exists and its value is non-empty.
   */
  public final boolean hasAppId(Map<String, String> serverExtras) {
    return serverExtras.containsKey("aNAppId") && !serverExtras.get(
        "aNAppId").isEmpty();
  }

  /**
   * The callback reads adView when it fires, not when this field is created, so it hands over the
   * view built by the latest loadBanner.
   */
  public AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
    @Override public void adReceived(AppLovinAd appLovinAd) {
      XMCELog.d(TAG, "AppLovin banner ad loaded successfully. Showing ad...");
      if(listener != null)
      listener.onBannerLoaded(TAG, adView);
    }

    @Override public void failedToReceiveAd(int errorCode) {
      XMCELog.e(TAG, "AppLovin : Banner ad failed to load. Error code - " + errorCode);
      // Code 204 only adds a log line. Every code is reported as NETWORK_NO_FILL with the code
      // appended to the tag, for example "CustomEventBannerAppLovin::204".
      if (errorCode == 204) {
        XMCELog.e(TAG, "AppLovin : NO FILL");
      }
      if(listener != null)
        listener.onBannerFailedToLoad(TAG + "::" + errorCode, XmErrorCode.NETWORK_NO_FILL);
    }
  };

  public AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
    @Override public void adDisplayed(AppLovinAd appLovinAd) {
      XMCELog.d(TAG, "AppLovin Banner Ad displayed.");
    }

    @Override public void adHidden(AppLovinAd appLovinAd) {
      XMCELog.d(TAG, "AppLovin Banner Ad hidden.");
    }
  };

  public AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
    @Override public void adClicked(AppLovinAd appLovinAd) {
      XMCELog.d(TAG, "AppLovin banner ad clicked.");
      if(listener != null)
      listener.onBannerClicked(TAG);
    }
  };
}
