/*
 * Loads a standard 320x50 Google Mobile Ads banner for the mediation layer and relays its load,
 * failure and click events to the CustomEventBannerListener. loadBanner validates the ad unit id,
 * starts MobileAds and builds the AdView. It then sends a request that carries the ad settings and
 * the stored GDPR and CCPA consent flags. The AdView and the listener are kept in fields so that
 * the SDK callbacks and onInvalidate can reach them.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.admob;

import app.mediation.admob.AdMobRequestBuilder;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

/**
 * Loads a Google Mobile Ads banner and forwards its load, failure and click events to the
 * mediation banner listener.
 */
public final class CustomEventBannerAdmob extends CustomEventBanner {

    /**
     * Sent as the view-name string with every listener call and used as the log tag.
     */
    public final String tag = CustomEventBannerAdmob.class.getSimpleName();
    public AdView adView;
    public CustomEventBannerListener bannerListener;

    @ProguardTarget
    @Override
    public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
                           Map<String, Object> localExtras, Map<String, String> serverExtras,
                           XmAdSettings xmAdSettings) {
        // Stored first so that the invalid-id branch can report through it.
        this.bannerListener = customEventBannerListener;

        // Missing, null or empty ad unit ids are rejected up front and reported as INVALID_DATA.
        if (hasValidAdUnitId(serverExtras)) {
            // Initialization starts with an empty callback, and the load below does not wait for
            // it to finish.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            adView = new AdView(context);
            // The size is always AdSize.BANNER, whatever the ad settings hold.
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(serverExtras.get("banner_adunit_id"));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (bannerListener != null) {
                        // The AdView itself is passed along with the tag, which is how the caller
                        // receives the view to display.
                        bannerListener.onBannerLoaded(tag, adView);
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d(tag, "onAdFailedToLoad " + loadAdError);
                    // Every load error, whatever its cause, is reported as NETWORK_NO_FILL.
                    if (bannerListener != null) {
                        bannerListener.onBannerFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
                    }
                }

                @Override
                public void onAdClicked() {
                    if (bannerListener != null) {
                        bannerListener.onBannerClicked(tag);
                    }
                }
            });
            // The ad listener is attached before loadAd is called; the request builder receives
            // the settings plus both stored consent flags.
            adView.loadAd(new AdMobRequestBuilder().buildRequest(xmAdSettings, SharedPrefUtil.getWasGDPRAcceptedStatus(context), SharedPrefUtil.getWasCCPAAcceptedStatus(context)));
        } else if (bannerListener != null) {
            // Because this is an else-if, an invalid id with a null listener ends here with no
            // report at all.
            bannerListener.onBannerFailedToLoad(tag, XmErrorCode.INVALID_DATA);
        }
    }

    public final boolean hasValidAdUnitId(Map<String, String> serverExtras) {
        // The key is looked up twice: a missing key or a null value fails the first check, and ""
        // fails the second.
        return serverExtras.get("banner_adunit_id") != null && !serverExtras.get("banner_adunit_id").isEmpty();
    }

    /**
     * Destroys the banner and drops the listener, so later SDK callbacks reach no one.
     */
    @Override
    public void onInvalidate() {
        // adView is still null when the ad unit id was invalid, so this check avoids a
        // NullPointerException.
        if (adView != null) {
            adView.destroy();
        }
        bannerListener = null;
    }
}
