/*
 * Mediates a MyTarget interstitial. loadInterstitial stores the listener, parses the integer
 * placement id from the server extras and loads an InterstitialAd wired to adListener. adListener
 * maps MyTarget load, no-ad, click, display and dismiss events to the interstitial listener.
 * showInterstitial shows the loaded ad, and onInvalidate dismisses it and clears the listener so
 * later events are ignored.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.mytarget;

import android.content.Context;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.my.target.ads.InterstitialAd;

import java.util.Map;

public final class CustomEventInterstitialMyTarget extends CustomEventInterstitial {
    public final String tag = CustomEventInterstitialMyTarget.class.getSimpleName();

    public CustomEventInterstitialListener listener;
    public InterstitialAd ad;
    public int placementId;

    @Override
    @ProguardTarget
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {
        // Stored first, so the validation failures below can still be reported.
        this.listener = customEventInterstitialListener;

        if (!hasPlacementId(serverExtras)) {
            if (listener != null) {
                listener.onInterstitialFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        // Values that are not integers, including null, fail here and are reported as invalid data
        // before any ad is created.
        try {
            placementId = Integer.parseInt(serverExtras.get("interstitial_placement_id"));
        } catch (Exception e) {
            if (listener != null) {
                listener.onInterstitialFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        // adListener is declared below, but field initializers run at construction, so it is
        // already set when this runs.
        ad = new InterstitialAd(placementId, context);
        ad.setListener(this.adListener);
        ad.load();
    }

    /**
     * Does nothing if loadInterstitial never created an ad, for example after a validation
     * failure.
     */
    @Override
    public void showInterstitial() {
        if (ad != null) {
            ad.show();
        }
    }

    @Override
    public void onInvalidate() {
        if (ad != null) {
            // The ad is only dismissed, and the listener is cleared, so callbacks arriving
            // afterwards reach no one.
            ad.dismiss();
        }
        listener = null;
    }

    public final boolean hasPlacementId(Map<String, String> serverExtras) {
        return serverExtras.containsKey("interstitial_placement_id");
    }

    public InterstitialAd.InterstitialAdListener adListener = new InterstitialAd.InterstitialAdListener() {
        @Override
        public void onLoad(final InterstitialAd ad) {
            if (listener != null) {
                listener.onInterstitialLoaded(tag);
            }
        }

        @Override
        public void onNoAd(String reason, final InterstitialAd ad) {
            if (listener != null) {
                // The failure source carries MyTarget's reason after "::".
                listener.onInterstitialFailedToLoad(tag + "::" + reason, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onClick(final InterstitialAd ad) {
            if (listener != null) {
                listener.onInterstitialClicked(tag);
            }
        }

        @Override
        public void onDisplay(final InterstitialAd ad) {
            if (listener != null) {
                listener.onInterstitialShown(tag);
            }
        }

        @Override
        public void onDismiss(final InterstitialAd ad) {
            if (listener != null) {
                listener.onInterstitialDismissed(tag);
            }
        }

        @Override
        public void onVideoCompleted(final InterstitialAd ad) {
        }
    };
}
