package com.zenmerel.galtalin.ads.internal.adnetworks.amazon;

import app.ads.internal.e;
import app.ads.internal.m;
import app.ads.internal.InterstitialAd;
import app.ads.internal.DefaultAdListener;
import app.ads.internal.CreativeTypes;
import app.ads.internal.Sdk;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;

import java.util.Map;

/**
 * Interstitial adapter for Amazon. The app key comes from server extras under SDK_APP_ID.
 */
public class CustomEventInterstitialAmazon extends CustomEventInterstitial {

  private static final String SDK_APP_ID = "aNAppId";

  private CustomEventInterstitialListener listener;
  // Amazon SDK interstitial ad
  public InterstitialAd interstitialAd;
  public static final String TAG = "CustomEventInterstitialAmazon";
  public String appId;

  @Override
  public void loadInterstitial(final Context context, final CustomEventInterstitialListener customEventInterstitialListener,
      Map<String, Object> objectMap, Map<String, String> serverExtras, XmAdSettings adSettings) {

    listener = customEventInterstitialListener;
    // Amazon SDK: enable logging
    Sdk.setDebugLogging(true);
    appId = serverExtras.get(SDK_APP_ID);
    try {
      // Amazon SDK: register the app key, rejects an illegal key
      Sdk.setAppKey(appId);
    } catch (IllegalArgumentException e) {
      // On an illegal key this reports NETWORK_NO_FILL and returns before any ad object is created
      // or loaded.
      System.out.println("CustomEventInterstialAmazon - Illegal amazon appkey");
      e.printStackTrace();
      if (listener != null)
        listener.onInterstitialFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
      return;
    }

    // The ad object is reused across loads until onInvalidate clears it; the next load then builds
    // a new one.
    if (interstitialAd == null) {
      interstitialAd = new InterstitialAd(context);
    }

    // Each load attaches a new callback set. The callbacks read the listener field when they fire.
    interstitialAd.a(new DefaultAdListener() {
      @Override public void a(e ad, CreativeTypes properties) {
        Log.d(TAG, "Amazon interstitial ad loaded successfully.");
        if (listener != null)
          listener.onInterstitialLoaded(TAG);
      }

      @Override public void a(e ad, m error) {
        Log.d(TAG, "Amazon interstitial ad failed to load.");
        // The SDK error code and message go only to the log; the listener receives just the tag.
        Log.e(TAG,
            "error code = " + error.a() + " message = " + error.b());
        if (listener != null)
          listener.onInterstitialFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
      }

      @Override public void d(e ad) {
        Log.d(TAG, "Amazon interstitial ad clicked.");
        if (listener != null)
          listener.onInterstitialClicked(TAG);
      }

      @Override public void c(e ad) {
        Log.d(TAG, "Amazon interstitial ad dismissed.");
        if (listener != null)
          listener.onInterstitialDismissed(TAG);
      }
    });
    // start loading the ad
    interstitialAd.t();
  }

  @Override public void showInterstitial() {
    // p() reports whether the ad is ready, w() shows it
    if (interstitialAd != null && interstitialAd.p()) {
      interstitialAd.w();
    } else {
      Log.d(TAG, "Tried to show a Facebook interstitial ad before it finished loading. Please try again.");
    }
  }

  @Override public void onInvalidate() {
    // The listener field is cleared, so callbacks from the dropped ad no longer reach it.
    listener = null;
    interstitialAd = null;
  }
}
