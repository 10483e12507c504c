/* Stand-in for the Vungle SDK 6.x (com.vungle.warren.Vungle): once initialised every placement has an ad, which plays to its end. */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class Vungle {

    public enum Consent { OPTED_IN, OPTED_OUT }

    static Context appContext;
    private static final Set<String> loaded = new HashSet<>();
    private static Consent gdprConsent;
    private static Consent ccpaConsent;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    /** Succeeds for any app id that is not empty; the callback hears it on the main thread. */
    public static void init(Collection<String> placements, final String appId, Context context,
                            final InitCallback callback) {
        // Any non-empty app id succeeds without contacting Vungle, the placements are ignored and
        // onAutoCacheAdAvailable is never called.
        if (appId != null && !appId.isEmpty()) {
            appContext = context.getApplicationContext();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    callback.onSuccess();
                } else {
                    callback.onError(new VungleException("Invalid app id: " + appId));
                }
            }
        });
    }

    /**
     * Only stored, never read; the message version is ignored.
     */
    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        gdprConsent = status;
    }

    public static void updateCCPAStatus(Consent status) {
        ccpaConsent = status;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    loaded.add(placementId);
                    callback.onAdLoad(placementId);
                } else {
                    callback.onError(placementId, new VungleException("Vungle is not initialized"));
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * Empty: the Vungle SDK's early-close dialog texts are dropped.
     */
    public static void setIncentivizedFields(String userId, String title, String body,
                                             String keepWatching, String close) { }

    /** Plays the loaded ad to its end: start, viewed, rewarded, then end. */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        // The config is ignored and nothing is shown.
        final boolean canPlay = loaded.remove(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!canPlay) {
                    callback.onError(placementId, new VungleException("No ad loaded for " + placementId));
                    return;
                }
                callback.onAdStart(placementId);
                callback.onAdViewed(placementId);
                callback.onAdRewarded(placementId);
                callback.onAdEnd(placementId, true, false);
                callback.onAdEnd(placementId);
            }
        });
    }
}
