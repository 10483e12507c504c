/*
 * Wraps an Audience Network interstitial in the mediation video contract. load reads a placement
 * id from the server parameters, initializes the SDK, builds an InterstitialAd and starts loading
 * it with this object as the SDK listener. The SDK's loaded, error, displayed, dismissed and
 * clicked callbacks are passed on to the stored CustomEventVideoListener, each behind a null check
 * because destroy and onInvalidate clear that listener. show plays the ad only once it reports
 * loaded, so load must come first.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.facebook;

import app.mediation.facebook.FacebookSettingsMapper;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

public final class CustomEventVideoFacebook extends CustomEventVideo implements InterstitialAdListener {

    public final String tag = CustomEventVideoFacebook.class.getSimpleName();
    public InterstitialAd interstitialAd;
    public CustomEventVideoListener listener;

    @Override
    @ProguardTarget
    public void load(Context context, CustomEventVideoListener customEventVideoListener, Map<String, Object> objectParams, Map<String, String> serverParams, XmAdSettings adSettings) {
        // The listener is stored before the placement check so that the failure branch below can
        // report through it.
        listener = customEventVideoListener;
        // Only the presence of the key is checked, so a key mapped to null or an empty value still
        // goes on to create the ad.
        if (hasPlacementId(serverParams)){
            String placementId = serverParams.get("interstitial_video_placement_id");

            // The SDK is initialized before the InterstitialAd is built from the context and
            // placement id.
            AudienceNetworkAds.initialize(context);

            interstitialAd = new InterstitialAd(context, placementId);


            // The mapper is not kept; only the buildSettings call with the context and adSettings
            // is made here.
            FacebookSettingsMapper mapper = new FacebookSettingsMapper();
            mapper.buildSettings(context, adSettings);


            // Passing this as the ad listener routes every SDK callback for this ad into the
            // listener methods below.
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(this)
                            .build());

        } else {
            // A missing placement key is reported with NETWORK_NO_FILL, the same code used for SDK
            // errors.
            Log.d(tag, "invalid extras");
            if (listener != null) {
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void show() {
        // isAdLoaded stays false until the SDK has loaded the ad, so a call to show that comes too
        // early falls to the else branch.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.d(tag, "Tried to show a Facebook video interstitial ad before it finished loading. Please try again.");
            if (interstitialAd != null) {
                // Reuses onError with INTERNAL_ERROR, so a show that comes too early destroys the
                // ad and is reported to the listener as a load failure.
                onError(interstitialAd, AdError.INTERNAL_ERROR);
            } else {
                Log.d(tag, "video listener not instantiated. Please load interstitial again.");
            }
        }
    }

    @Override
    public void pause(Context context) {
        // pause and resume both throw, so callers must never invoke them on this adapter.
        throw new UnsupportedOperationException("Facebook video ad does not provide pause method.");
    }

    @Override
    public void resume(Context context) {
        throw new UnsupportedOperationException("Facebook video ad does not provide resume method.");
    }

    @Override
    public void destroy(Context context) {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // With both fields null, a later show takes the "not instantiated" branch and any
        // remaining callbacks are dropped.
        interstitialAd = null;
        listener = null;
    }

    @Override
    public void onInvalidate() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Unlike destroy, the interstitialAd reference is left set; only the listener is dropped.
        listener = null;
    }

    /**
     * A null serverExtras map throws NullPointerException here.
     */
    public final boolean hasPlacementId(Map<String, String> serverExtras) {
        return serverExtras.containsKey("interstitial_video_placement_id");
    }


    /*
        InterstitialAdListener
    */

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(tag, "Facebook video interstitial ad loaded");
        if (listener != null) {
            listener.onVideoAdLoaded(tag);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Reached both from the SDK and from show; either way the ad is destroyed and the listener
        // hears a load failure.
        Log.d(tag, "Facebook video interstitial ad failed to load.");
        Log.e(tag, "error code = " + adError.getErrorCode() + " message = " + adError.getErrorMessage());
        if (ad != null) {
            ad.destroy();
        }
        if (listener != null) {
            // The message joins tag, SDK code and SDK message with "::", for example
            // "CustomEventVideoFacebook::<code>::<message>".
            listener.onVideoAdFailedToLoad(tag + "::" + adError.getErrorCode() + "::" + adError.getErrorMessage(), XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d(tag, "Facebook video interstitial ad displayed");
        if (listener != null) {
            listener.onVideoAdOpened(tag);
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.d(tag, "Facebook video interstitial ad dismissed");
        if (listener != null) {
            // A dismissal counts as completion: onVideoAdComplete always fires before
            // onVideoAdClosed, whether or not the video played to the end.
            listener.onVideoAdComplete(tag);
            listener.onVideoAdClosed(tag);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(tag, "Facebook video interstitial ad clicked");
        if (listener != null) {
            listener.onVideoAdClicked(tag);
        }
    }

}
