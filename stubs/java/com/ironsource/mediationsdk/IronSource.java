/*
 * Stand-in for the ironSource SDK, demand-only API (com.ironsource.mediationsdk). Once initialised
 * with an app key, every instance has an ad: loads report ready, shows report opened (and
 * rewarded) then closed. Callbacks are posted to the main thread.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER
    }

    static final Handler handler = new Handler(Looper.getMainLooper());

    private static final String ADVERTISER_ID = UUID.randomUUID().toString();
    private static final Set<AD_UNIT> initializedUnits = new HashSet<>();
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> readyRewardedVideos = new HashSet<>();
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    private static boolean consent;
    private static String mediationType;
    private static String userId;

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static void setMediationType(String mediationType) {
        IronSource.mediationType = mediationType;
    }

    public static void setUserId(String userId) {
        IronSource.userId = userId;
    }

    /** The device's advertiser id; blocking in the real SDK, so callers run it off the main thread. */
    public static String getAdvertiserId(Context context) {
        // Gives a random UUID made once per process, unlike the real SDK, which reads the device's
        // advertising id.
        return ADVERTISER_ID;
    }

    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
        // Only records the units; nothing is contacted, unlike the real SDK, which starts up
        // against its servers.
        if (!TextUtils.isEmpty(appKey)) {
            for (AD_UNIT unit : adUnits) {
                initializedUnits.add(unit);
            }
        }
    }

    static boolean isInitialized(AD_UNIT unit) {
        return initializedUnits.contains(unit);
    }

    static IronSourceError notInitialized(AD_UNIT unit) {
        return new IronSourceError(IronSourceError.ERROR_CODE_INIT_FAILED, unit + " is not initialized");
    }

    /**
     * Empty here; the real SDK passes pause and resume on to its ad networks.
     */
    public static void onPause(Activity activity) { }

    public static void onResume(Activity activity) { }

    /* Banner */

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        banner.load();
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.destroy();
        }
    }

    /* Interstitial */

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void removeInterstitialListener() {
        interstitialListener = null;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, final String instanceId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener listener = interstitialListener;
                if (!isInitialized(AD_UNIT.INTERSTITIAL)) {
                    if (listener != null) {
                        listener.onInterstitialAdLoadFailed(instanceId, notInitialized(AD_UNIT.INTERSTITIAL));
                    }
                    return;
                }
                // Every instance loads once the unit is initialised, unlike the real SDK, which
                // fetches an ad and can report a load failure with no fill.
                readyInterstitials.add(instanceId);
                if (listener != null) {
                    listener.onInterstitialAdReady(instanceId);
                }
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static boolean isInterstitialReady() {
        return !readyInterstitials.isEmpty();
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener listener = interstitialListener;
                if (listener == null) {
                    return;
                }
                if (!readyInterstitials.remove(instanceId)) {
                    listener.onInterstitialAdShowFailed(instanceId,
                            new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
                    return;
                }
                // Opened and closed are reported together with no ad on screen; in the real SDK,
                // closed comes only when the user dismisses the ad.
                listener.onInterstitialAdOpened(instanceId);
                listener.onInterstitialAdClosed(instanceId);
            }
        });
    }

    /* Rewarded video */

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void removeRewardedVideoListener() {
        rewardedVideoListener = null;
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, final String instanceId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener listener = rewardedVideoListener;
                if (!isInitialized(AD_UNIT.REWARDED_VIDEO)) {
                    if (listener != null) {
                        listener.onRewardedVideoAdLoadFailed(instanceId, notInitialized(AD_UNIT.REWARDED_VIDEO));
                    }
                    return;
                }
                readyRewardedVideos.add(instanceId);
                if (listener != null) {
                    listener.onRewardedVideoAdLoadSuccess(instanceId);
                }
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyRewardedVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener listener = rewardedVideoListener;
                if (listener == null) {
                    return;
                }
                if (!readyRewardedVideos.remove(instanceId)) {
                    listener.onRewardedVideoAdShowFailed(instanceId,
                            new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
                    return;
                }
                listener.onRewardedVideoAdOpened(instanceId);
                // The reward is reported at once; the real SDK rewards only after the video has
                // played.
                listener.onRewardedVideoAdRewarded(instanceId);
                listener.onRewardedVideoAdClosed(instanceId);
            }
        });
    }
}
