/*
 * Loads one Audience Network banner of the BANNER_HEIGHT_50 size for the mediation layer and
 * relays its SDK events to a banner listener. loadBanner stores the listener, checks for the
 * placement id, starts the SDK, applies the ad settings and starts the load. The SDK later calls
 * onAdLoaded, onError or onAdClicked on this same object. onInvalidate destroys the view and
 * clears the listener, and from then on the null checks drop every callback.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.facebook;

import app.mediation.facebook.FacebookSettingsMapper;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import java.util.Map;

/**
 * Loads an Audience Network banner. The class is its own ad listener, so every SDK callback is
 * forwarded to the listener stored at load.
 */
public final class CustomEventBannerFacebook extends CustomEventBanner implements AdListener {

    /**
     * Simple class name, sent as the source id with every listener call and used as the log tag.
     */
    public final String tag = CustomEventBannerFacebook.class.getSimpleName();
    public AdView adView;
    public CustomEventBannerListener bannerListener;

    @Override
    @ProguardTarget
    public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
                           Map<String, Object> localExtras, Map<String, String> serverExtras,
                           XmAdSettings adSettings) {
        // Stored before the extras check so that the missing-id failure below can still reach the
        // caller.
        bannerListener = customEventBannerListener;
        if (serverExtras.containsKey("banner_placement_id")) {
            AudienceNetworkAds.initialize(context);

            new FacebookSettingsMapper().buildSettings(context, adSettings);

            adView = new AdView(context, serverExtras.get("banner_placement_id"), AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(this);
            adView.loadAd();
        } else {
            // A missing placement id is reported as NETWORK_NO_FILL, not as INVALID_DATA the way
            // the InMobi adapters report it.
            Log.d(tag, "invalid extras");
            if (bannerListener != null) {
                bannerListener.onBannerFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void onInvalidate() {
        if (adView != null) {
            adView.destroy();
        }
        bannerListener = null;
    }

    /*
        AdListener
    */

    @Override
    public void onAdLoaded(Ad ad) {
        if (bannerListener != null) {
            // Hands over the view kept from loadBanner, not the Ad argument, so the caller gets
            // the same AdView that holds the loaded ad.
            bannerListener.onBannerLoaded(tag, adView);
        }
    }

    /**
     * Every error maps to NETWORK_NO_FILL, with the code and message appended to the tag.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(tag, "error code = " + adError.getErrorCode() + " message = " + adError.getErrorMessage());
        if (bannerListener != null) {
            // For example, code 5 with message "x" gives the source
            // "CustomEventBannerFacebook::5::x".
            bannerListener.onBannerFailedToLoad(tag + "::" + adError.getErrorCode() + "::" + adError.getErrorMessage(), XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (bannerListener != null) {
            bannerListener.onBannerClicked(tag);
        }
    }

    /**
     * Impressions are not forwarded, so the banner listener gets only load, failure and click
     * events.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
