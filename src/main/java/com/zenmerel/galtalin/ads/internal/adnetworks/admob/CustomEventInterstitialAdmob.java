/*
 * Loads a Google Mobile Ads interstitial for the mediation layer and relays load, show, dismissal
 * and failure events to the CustomEventInterstitialListener. loadInterstitial keeps the listener
 * and the Activity, validates the ad unit id and starts the load. On success, the loaded ad is
 * kept in interstitialAd with a full-screen callback attached. showInterstitial later posts the
 * display to the main thread. onInvalidate clears the ad and the listener, so late callbacks are
 * dropped.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.admob;

import app.mediation.admob.AdMobRequestBuilder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Map;

/**
 * Adapter that loads a Google Mobile Ads interstitial and relays its events to the mediation
 * listener.
 */
public final class CustomEventInterstitialAdmob extends CustomEventInterstitial {

    public final String tag = CustomEventInterstitialAdmob.class.getSimpleName();
    public CustomEventInterstitialListener listener;
    public InterstitialAd interstitialAd;
    /**
     * Kept from load because InterstitialAd.show needs an Activity at show time.
     */
    public Activity activity;

    @ProguardTarget
    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                 Map<String, Object> localExtras, Map<String, String> serverExtras,
                                 XmAdSettings adSettings) {
        this.listener = customEventInterstitialListener;
        // The cast happens before any check, so a non-Activity context throws here even when the
        // id is invalid.
        activity = (Activity) context;

        if (hasValidAdUnitId(serverExtras)) {
            String adUnitId = serverExtras.get("interstitial_adunit_id");

            // MobileAds initialization is started without waiting, and the load request is issued
            // right after it.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // The request carries the ad settings and the stored GDPR and CCPA consent flags.
            InterstitialAd.load(context, adUnitId, new AdMobRequestBuilder().buildRequest(adSettings, SharedPrefUtil.getWasGDPRAcceptedStatus(context), SharedPrefUtil.getWasCCPAAcceptedStatus(context)), new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    interstitialAd = ad;
                    // The content callback is attached before onInterstitialLoaded fires, so a
                    // show triggered from that callback already has its events routed.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (listener != null) {
                                listener.onInterstitialDismissed(tag);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            if (listener != null) {
                                // A show failure reaches the listener through
                                // onInterstitialFailedToLoad, tagged NETWORK_FAILED_TO_PLAY.
                                listener.onInterstitialFailedToLoad(tag, XmErrorCode.NETWORK_FAILED_TO_PLAY);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the ad once it is shown makes a second showInterstitial
                            // call only log; a new load is needed before another show.
                            interstitialAd = null;
                            if (listener != null) {
                                listener.onInterstitialShown(tag);
                            }
                        }
                    });

                    if (listener != null) {
                        listener.onInterstitialLoaded(tag);
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Every load error maps to NETWORK_NO_FILL, and its cause is not passed on.
                    interstitialAd = null;
                    if (listener != null) {
                        listener.onInterstitialFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
                    }
                }
            });
        } else {
            if (listener != null) {
                // A missing, null or empty ad unit id fails at once with INVALID_DATA, and nothing
                // is loaded.
                listener.onInterstitialFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
        }
    }

    public final boolean hasValidAdUnitId(Map<String, String> serverExtras) {
        String adUnitId = serverExtras.get("interstitial_adunit_id");
        // Rejects null, which includes a missing key, and the empty string.
        return adUnitId != null && !adUnitId.isEmpty();
    }

    @Override
    public void showInterstitial() {
        // Posting to the main looper lets showInterstitial be called from any thread; the
        // readiness check runs when the post executes, not at call time.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                } else {
                    // In this case only a log line is written, and the listener receives no
                    // callback.
                    Log.d(tag, "The interstitial ad wasn't ready yet.");
                }
            }
        });
    }

    @Override
    public void onInvalidate() {
        // Nothing is destroyed here; the ad reference and the listener are simply dropped.
        interstitialAd = null;
        listener = null;
    }
}
