/*
 * Adapts an AppLovin interstitial to CustomEventInterstitial in two phases. loadInterstitial
 * checks the app id, initializes the SDK with the stored consent flag, creates a dialog carrying
 * the click and display listeners, and asks the ad service to load for the zone. The load listener
 * keeps the received ad, and showInterstitial renders that ad in the dialog, so a successful load
 * must come first. Load results, display, click and dismiss events go to the stored listener;
 * onInvalidate clears the ad and the listener.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.applovin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Map;

public final class CustomEventInterstitialAppLovin extends CustomEventInterstitial {

  public CustomEventInterstitialListener listener;
  public AppLovinSdk sdk;
  public AppLovinInterstitialAdDialog adDialog;
  public final String TAG = CustomEventInterstitialAppLovin.class.getSimpleName();
  /**
   * Null until adReceived stores a loaded ad; showInterstitial refuses to show while it is null.
   */
  public AppLovinAd ad;
  public String appId;
  public String zoneId;
  /**
   * Static and shared by all instances; each load overwrites it from shared preferences.
   */
  public static boolean gdprAccepted;
  public Context context;

  @Override public void loadInterstitial(final Context context,
      @NonNull CustomEventInterstitialListener xmCustomEventLoadListener,
      Map<String, Object> localExtras, Map<String, String> serverExtras,
      XmAdSettings xmAdSettings) {
    this.context = context;
    this.listener = xmCustomEventLoadListener;
    boolean isCoutryEu = SharedPrefUtil.getGDPRCountryStatus(context);
    gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);
    // A missing or empty aNAppId value reports INVALID_DATA and returns before the SDK is touched.
    if (!hasAppId(serverExtras)) {
      if (this.listener != null) this.listener.onInterstitialFailedToLoad(TAG, XmErrorCode.INVALID_DATA);
      return;
    }

    appId = serverExtras.get("aNAppId");
    if(serverExtras.containsKey("zoneId"))
      zoneId = serverExtras.get("zoneId");
    else
      zoneId = "not_setuped";


    AppLovinSdk.initializeSdk(this.context);
    AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings();
    AppLovinPrivacySettings.setHasUserConsent(gdprAccepted, context);
    // The SDK instance is kept because both the dialog and the ad-service load below depend on it.
    sdk = AppLovinSdk.getInstance(appId, appLovinSdkSettings, this.context);
    // A new dialog is created on every load and replaces any earlier one held in adDialog.
    adDialog = AppLovinInterstitialAd.create(sdk, this.context);
    adDialog.setAdClickListener(adClickListener);
    adDialog.setAdDisplayListener(adDisplayListener);

    // When the SDK has no ad service, the load fails at once with NETWORK_NO_FILL and no request
    // is made.
    if (sdk.getAdService() != null) {
      sdk.getAdService().loadNextAdForZoneId(zoneId, adLoadListener);
    } else {
      XMCELog.e(TAG, "Applovin : applovin sdk service not ready");
      if (listener != null) listener.onInterstitialFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
    }
  }

  @Override public void showInterstitial() {
    XMCELog.d(TAG, "AppLovin : Show Ad");
    // Both fields are required. ad is set only by adReceived, so calling show before a load
    // completes reports NETWORK_INVALID_STATE through the failed-to-load callback.
    if (ad != null && adDialog != null) {
      adDialog.showAndRender(ad);
    } else {
      XMCELog.e(TAG, "AppLovin Ads Not ready. Please load again.");
      if (listener != null)
        listener.onInterstitialFailedToLoad(TAG, XmErrorCode.NETWORK_INVALID_STATE);
    }
  }

  @Override public void onInvalidate() {
    // loadInterstitial sets context at its start, so after any load this drops the dialog
    // reference.
    if (adDialog != null && context != null) {
      adDialog = null;
    }
    ad = null;
    listener = null;
  }

  public final boolean hasAppId(Map<String, String> serverExtras) {
    return serverExtras.containsKey("aNAppId") && !serverExtras.get(
        "aNAppId").isEmpty();
  }

  public AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
    @Override public void adReceived(AppLovinAd appLovinAd) {
      XMCELog.d(TAG, "AppLovin : Interstitial Ad Loaded. " + appLovinAd.toString() + " Type = " +
          appLovinAd.getType());
      // The ad is stored before notifying, so a showInterstitial call made from
      // onInterstitialLoaded finds it ready.
      ad = appLovinAd;
      if (listener != null)
        listener.onInterstitialLoaded(TAG);
    }

    @Override public void failedToReceiveAd(int i) {
      XMCELog.e(TAG, "AppLovin : Failed to load interstitial Ad. ErrorCode = " + i);
      // Code 204 only adds a log line. Every code goes out as NETWORK_NO_FILL with the code
      // appended to the tag, for example "CustomEventInterstitialAppLovin::204".
      if (i == 204) {
        XMCELog.e(TAG, "AppLovin Error - NO FILL");
      }
      if (listener != null)
        listener.onInterstitialFailedToLoad(TAG + "::" + i, XmErrorCode.NETWORK_NO_FILL);
    }
  };

  public AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
    @Override public void adClicked(AppLovinAd appLovinAd) {
      XMCELog.d(TAG, "AppLovin : Interstitial Ad Clicked ");
      if (listener != null)
        listener.onInterstitialClicked(TAG);
    }
  };

  public AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
    @Override public void adDisplayed(AppLovinAd appLovinAd) {
      XMCELog.d(TAG, "AppLovin : Ad displayed");
      if (listener != null)
        listener.onInterstitialShown(TAG);
    }

    @Override public void adHidden(AppLovinAd appLovinAd) {
      // Dismissal is posted to the main looper, so the listener runs on the UI thread whatever
      // thread adHidden arrives on. The null check runs at that later time, so an onInvalidate in
      // between suppresses the call.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override public void run() {
          if (listener != null)
            listener.onInterstitialDismissed(TAG);
        }
      });
    }
  };
}
