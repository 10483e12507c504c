/*
 * Loads and shows one Audience Network interstitial for the mediation layer and relays its SDK
 * events to an interstitial listener. loadInterstitial must run first: it stores the listener,
 * reads the placement id, starts the SDK, applies the ad settings and loads with this object
 * attached as listener through the load config. showInterstitial displays the ad only once the SDK
 * reports it loaded, and the displayed, dismissed and clicked callbacks then flow to the listener.
 * onInvalidate destroys the ad and clears the listener, so later callbacks are dropped by their
 * null checks.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.facebook;

import app.mediation.facebook.FacebookSettingsMapper;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

/**
 * Adapter for an Audience Network interstitial. The class is its own ad listener, so every SDK
 * callback is forwarded to the listener stored at load.
 */
public final class CustomEventInterstitialFacebook extends CustomEventInterstitial implements InterstitialAdListener {

    public final String tag = CustomEventInterstitialFacebook.class.getSimpleName();
    public InterstitialAd interstitialAd;
    public CustomEventInterstitialListener listener;

    @Override
    @ProguardTarget
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                 Map<String, Object> localExtras, Map<String, String> serverExtras,
                                 XmAdSettings adSettings) {
        // Set before validation so that the missing-id failure can be reported to it.
        listener = customEventInterstitialListener;
        if (hasPlacementId(serverExtras)) {
            String placementId = serverExtras.get("interstitial_placement_id");

            AudienceNetworkAds.initialize(context);
            new FacebookSettingsMapper().buildSettings(context, adSettings);

            interstitialAd = new InterstitialAd(context, placementId);
            // The listener is attached through the load config rather than a setter, and the
            // result arrives later in onAdLoaded or onError.
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(this)
                            .build());
        } else {
            Log.d(tag, "invalid extras");
            if (listener != null) {
                listener.onInterstitialFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void showInterstitial() {
        // Both checks are needed: the field is null until a load with a placement id runs, and
        // isAdLoaded stays false until the SDK has loaded the ad.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            // Showing too early only logs, with no listener callback.
            Log.d(tag, "Tried to show a Facebook interstitial ad before it finished loading. Please try again.");
        }
    }

    @Override
    public void onInvalidate() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        listener = null;
    }

    /**
     * True whenever the key exists, even if its value is empty.
     */
    public final boolean hasPlacementId(Map<String, String> serverExtras) {
        return serverExtras.containsKey("interstitial_placement_id");
    }

    /*
        InterstitialAdListener
    */

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (listener != null) {
            listener.onInterstitialLoaded(tag);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(tag, "error code = " + adError.getErrorCode() + " message = " + adError.getErrorMessage());
        // The failed ad is released here before the listener hears of the failure.
        if (ad != null) {
            ad.destroy();
        }
        if (listener != null) {
            // For example, code 5 with message "x" gives the source
            // "CustomEventInterstitialFacebook::5::x".
            listener.onInterstitialFailedToLoad(tag + "::" + adError.getErrorCode() + "::" + adError.getErrorMessage(), XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        if (listener != null) {
            listener.onInterstitialShown(tag);
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (listener != null) {
            listener.onInterstitialDismissed(tag);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (listener != null) {
            listener.onInterstitialClicked(tag);
        }
    }
}
