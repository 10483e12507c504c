/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): shared work of the stand-in
 * full-screen ads. Every non-empty ad unit has an ad; results are posted to the main thread.
 * Not a class of the real SDK.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class FullScreenAds {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FullScreenAds() { }

    /** The load error for an ad unit, or null when it has an ad. */
    public static LoadAdError checkAdUnit(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id", "com.google.android.gms.ads");
        }
        return null;
    }

    /** Runs a show: showed, then the reward (if any), then dismissed; an ad shows once. */
    public static void show(final Activity activity, final FullScreenContentCallback callback, final Runnable reward) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(new AdError(0, "No activity to show in", "com.google.android.gms.ads"));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                if (reward != null) {
                    reward.run();
                }
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
