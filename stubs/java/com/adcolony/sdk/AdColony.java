/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk): configuring with an app id and zones, then
 * requesting banners and interstitials. Every request for a configured zone is filled; results
 * are posted to the main thread.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> zones = new HashSet<>();
    private static Activity activity;
    private static AdColonyRewardListener rewardListener;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (activity == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        AdColony.activity = activity;
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    /**
     * The size and options arguments are ignored in this stub, unlike AdColony, which sizes the
     * returned banner view by the requested AdColonyAdSize.
     */
    public static boolean requestAdView(final String zoneId, final AdColonyAdViewListener listener,
                                        AdColonyAdSize size, AdColonyAdOptions options) {
        if (listener == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (zones.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyAdView(activity));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                              AdColonyAdOptions options) {
        if (listener == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (zones.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyInterstitial(listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
        return true;
    }
}
