/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial): an interstitial.
 * Showing reports showed, then dismissed, on the main thread.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private FullScreenContentCallback callback;

    private InterstitialAd() { }

    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        FullScreenAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                LoadAdError error = FullScreenAds.checkAdUnit(adUnitId);
                if (error != null) {
                    loadCallback.onAdFailedToLoad(error);
                } else {
                    // Any ad unit that FullScreenAds.checkAdUnit accepts loads at once, with no
                    // network request, unlike the real SDK, which fetches an ad and can fail with
                    // no fill.
                    loadCallback.onAdLoaded(new InterstitialAd());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenAds.show(activity, callback, null);
    }
}
