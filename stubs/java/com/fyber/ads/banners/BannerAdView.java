// Stand-in for Fyber's SDK: the banner view. It is a plain View; load() answers on the main
// thread like an SDK that has an ad, or with an error when the SDK was not started
// (app.ads.AdsSdk.with(...).start()).
package com.fyber.ads.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ads.banner.BannerAd;
import ads.banner.BannerAdListener2;
import app.ads.AdsSdk;
import app.ads.core.banner.internal.BannerRendererImpl;

public class BannerAdView extends View {

    public BannerAdListener2 listener;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public BannerAdView withListener(BannerAdListener2 listener) {
        this.listener = listener;
        return this;
    }

    public void load() {
        final BannerAd bannerAd = new BannerAd(AdsSdk.getInstance().appId, null, new BannerRendererImpl(this));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (AdsSdk.getInstance().appId == null) {
                    listener.onAdError(bannerAd, "The SDK was not started");
                } else {
                    listener.onAdLoaded(bannerAd);
                }
            }
        });
    }
}
