/*
 * Adapts an Amazon AdLayout banner to the CustomEventBanner contract. loadBanner registers the app
 * key taken from serverExtras, builds a 320x50 auto-showing layout, attaches a listener that
 * forwards load, failure and click events to the stored listener, and then starts the load.
 * onInvalidate destroys the layout and drops the listener. Every callback checks the listener for
 * null, so events that arrive after onInvalidate are ignored.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.amazon;

import app.ads.internal.AdSize;
import app.ads.internal.e;
import app.ads.internal.m;
import app.ads.internal.DefaultAdListener;
import app.ads.internal.CreativeTypes;
import app.ads.internal.Sdk;

import android.content.Context;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.amazon.device.ads.AdLayout;

import java.util.Map;

public class CustomEventBannerAmazon extends CustomEventBanner {

  public static final String TAG = CustomEventBannerAmazon.class.getSimpleName();
  public CustomEventBannerListener listener;
  public AdLayout adLayout;
  public String appId;

  @Override public void loadBanner(final Context context,
      CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras,
      Map<String, String> serverExtras, XmAdSettings xmAdSettings) {

    // The listener is stored before the key check so that the failure branch below can report
    // through it.
    listener = customEventBannerListener;
    // Amazon SDK: enable logging
    Sdk.setDebugLogging(true);
    // Map.get returns null when the extras have no aNAppId entry, and that null is what reaches
    // setAppKey.
    appId = serverExtras.get("aNAppId");
    try {
      // Amazon SDK: register the app key, rejects an illegal key
      Sdk.setAppKey(appId);
    } catch (IllegalArgumentException e) {
      System.out.println("Illegal amazon appkey");
      e.printStackTrace();
      if (listener != null) {
        // This path reports with an empty tag, while the load callbacks below pass TAG.
        listener.onBannerFailedToLoad("", XmErrorCode.NETWORK_NO_FILL);
      }
      return;
    }
    // The layout is built only when the field is null, so a later loadBanner call on the same
    // instance reuses it and only swaps its listener.
    if (adLayout == null) {
      // AdSize.SIZE_320x50 is the Amazon banner size
      adLayout = new AdLayout(context, AdSize.SIZE_320x50);
      adLayout.enableAutoShow();
    }

    adLayout.setListener(new DefaultAdListener() {
      @Override public void a(e ad, CreativeTypes properties) {
        XMCELog.d(TAG, "Amazon banner ad loaded successfully. Showing ad...");
        if (listener != null) {
          listener.onBannerLoaded(TAG, adLayout);
        }
      }

      @Override public void a(e ad, m error) {
        XMCELog.d(TAG, "Amazon banner ad failed to load.");
        if (listener != null) {
          // The failure tag joins TAG, error.a() and error.b() with "::" separators, and the code
          // is always NETWORK_NO_FILL.
          listener.onBannerFailedToLoad(TAG
              + "::"
              + error.a()
              + "::"
              + error.b(), XmErrorCode.NETWORK_NO_FILL);
        }
      }

      @Override public void d(e ad) {
        XMCELog.d(TAG, "Amazon banner ad clicked.");
        if (listener != null) {
          listener.onBannerClicked(TAG);
        }
      }
    });
    adLayout.loadAd();
  }

  @Override public void onInvalidate() {
    XMCELog.d(TAG, "onInvalidate");
    if (adLayout != null) {
      adLayout.destroy();
    }
    listener = null;
  }
}
