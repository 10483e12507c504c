/*
 * Loads a Fyber banner through the mediation banner contract. loadBanner stores the activity and
 * listener, starts the SDK with an app id and security token, then creates a BannerAdView and
 * loads it with the inner listener. That listener forwards load, error and click events to the
 * stored CustomEventBannerListener and hands over the same view on success. onInvalidate drops
 * both listener fields so that later callbacks are not forwarded.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.fyber;

import app.ads.AdsSdk;
import ads.banner.BannerAd;

import android.app.Activity;
import android.content.Context;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.fyber.ads.banners.BannerAdView;

import java.util.Map;

public class CustomEventBannerFyber extends CustomEventBanner {
    public final String tag = CustomEventBannerFyber.class.getSimpleName();
    public CustomEventBannerListener listener;
    public Activity activity;
    public BannerAdListener2 adListener;
    public BannerAdView bannerView;

    public CustomEventBannerFyber() {
    }

    @Override
    public void loadBanner(Context context, CustomEventBannerListener listener, Map<String, Object> objectParams, Map<String, String> serverParams, XmAdSettings adSettings) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        this.activity = (Activity) context;
        this.listener = listener;


        adListener = new BannerAdListener2();


        // The SDK is started on every loadBanner call, before the view is built.
        AdsSdk.with("YOUR_FYBER_APP_ID", activity)
               .withSecurityToken("token")
               .start();


        bannerView = new BannerAdView(this.activity);
        // The view is stored in bannerView before loading, so onAdLoaded can hand that same
        // instance to the listener.
        bannerView.withListener(adListener)
                .load();

    }

    public class BannerAdListener2 implements ads.banner.BannerAdListener2 {

        @Override
        public void onAdError(BannerAd bannerAd, String errorMessage) {
            System.out.println("Something went wrong with the request: " + errorMessage);
            if (listener != null) {
                // A null errorMessage throws NullPointerException at toString before the listener
                // is reached.
                listener.onBannerFailedToLoad(tag + "::" + errorMessage.toString(), XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdLoaded(BannerAd bannerAd) {
            System.out.println("Banner successfully loaded");
            if (listener != null) {
                // The view passed is the one created in loadBanner, read through getBannerView.
                listener.onBannerLoaded(tag, getBannerView());
            }
        }

        @Override
        public void onAdClicked(BannerAd bannerAd) {
            System.out.println("User clicked on banner");
            if (listener != null) {
                listener.onBannerClicked(tag);
            }
        }

        @Override
        public void onAdLeftApplication(BannerAd bannerAd) {
            // Leaving the app is only logged; no listener callback is made.
            System.out.println("User directed out of app by banner");

        }
    }

    private BannerAdView getBannerView() {
        return bannerView;
    }

    @Override
    public void onInvalidate() {
        this.listener = null;
        // bannerView and activity are left as they are; only the two listener references are
        // cleared.
        this.adListener = null;
    }


}
