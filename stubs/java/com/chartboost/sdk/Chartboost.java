/*
 * Stand-in for the Chartboost SDK (com.chartboost.sdk): start with an app id and signature, cache
 * and show interstitials and rewarded videos per location. Once started, every location has an
 * ad. Delegate callbacks are posted to the main thread and go to the delegate set at that time.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Privacy.model.DataUseConsent;

import java.util.HashMap;
import java.util.Map;

public class Chartboost {

    static final int REWARD_AMOUNT = 1;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, DataUseConsent> consents = new HashMap<>();
    private static ChartboostDelegate delegate;
    private static boolean started;
    private static boolean autoCacheAds = true;
    private static CBLogging.Level loggingLevel;

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.put(consent.getPrivacyStandard(), consent);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void startWithAppId(Context context, String appId, String appSignature) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature)) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didInitialize();
                }
            }
        });
    }

    /**
     * This stub stores the flag but never reads it, unlike the SDK, which caches ads on its own
     * while it is on.
     */
    public static void setAutoCacheAds(boolean autoCache) {
        autoCacheAds = autoCache;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        loggingLevel = level;
    }

    public static void cacheInterstitial(final String location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate == null || !delegate.shouldRequestInterstitial(location)) {
                    return;
                }
                // Every location caches once started; the SDK can also fail with no ad found,
                // which this stub never reports.
                if (started) {
                    delegate.didCacheInterstitial(location);
                } else {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                }
            }
        });
    }

    public static void showInterstitial(final String location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate == null || !started || !delegate.shouldDisplayInterstitial(location)) {
                    return;
                }
                delegate.didDisplayInterstitial(location);
                delegate.didCloseInterstitial(location);
                delegate.didDismissInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate == null) {
                    return;
                }
                if (started) {
                    delegate.didCacheRewardedVideo(location);
                } else {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                }
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate == null || !started || !delegate.shouldDisplayRewardedVideo(location)) {
                    return;
                }
                // Playback, reward and close happen at once with a fixed reward of 1, unlike the
                // SDK, which waits for the viewer.
                delegate.willDisplayVideo(location);
                delegate.didDisplayRewardedVideo(location);
                delegate.didCompleteRewardedVideo(location, REWARD_AMOUNT);
                delegate.didCloseRewardedVideo(location);
                delegate.didDismissRewardedVideo(location);
            }
        });
    }
}
