/*
 * Connects the Vungle SDK to the app's rewarded-video interface in two steps, load and show. load
 * stores the context and listener, caches the GDPR choice in a static flag and validates the
 * server extras. It then either posts Vungle.init to the main thread, where initCallback applies
 * consent and calls loadRewardedAd, or loads at once if the SDK is already initialised.
 * loadAdCallback reports the loaded ad; a later show calls playRewardedAd, which checks canPlayAd
 * and plays with the config from createAdConfig. playAdCallback turns playback events into opened,
 * started, clicked, rewarded and closed calls on the listener, and onInvalidate clears the
 * listener so later events are not forwarded.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.vungle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.List;
import java.util.Map;

public final class CustomEventRewardedVideoVungle extends CustomEventRewardedVideo {
    /**
     * Set on each load and read later by the init runnable, saveVungleInitStatus and
     * applyConsentStatus, so those depend on a load having run first.
     */
    public Context context;
    /**
     * Holds the rewarded_placement_id extra; loading, canPlayAd, playAd and the onAdStart match
     * all use it, and only load sets it, so show is meant to follow a load.
     */
    public String placementId;
    public final String logTag = CustomEventRewardedVideoVungle.class.getSimpleName();
    /**
     * Cleared by onInvalidate; the callbacks check it for null before reporting.
     */
    public CustomEventRewardedVideoListener listener;
    /**
     * This field is static, so the most recent load of any instance decides what
     * applyConsentStatus sends for all instances.
     */
    public static boolean gdprAccepted;

    @Override
    public void load(Context context, CustomEventRewardedVideoListener customEventListener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {
        this.context = context;
        listener = customEventListener;
        SharedPrefUtil.getGDPRCountryStatus(this.context).booleanValue();
        // Cached here because applyConsentStatus runs later, from the init callback, and reads
        // this flag instead of preferences.
        gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);
        SharedPrefUtil.getVungleInitStatus(this.context).booleanValue();
        // Returning here happens before placementId is read, so no SDK call is made with a missing
        // or empty id.
        if (!hasRequiredExtras(serverExtras)) {
            Log.e(logTag, "load: serverExtras");
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
            return;
        }
        placementId = serverExtras.get("rewarded_placement_id");
        new XmVungleInitializer();
        String appId = serverExtras.get("aNAppId");
        // The SDK is initialised with the placement ids kept in preferences, not just the one from
        // this request.
        List<String> placementIds = SharedPrefUtil.getVunglePlacementIds(this.context);
        if (!Vungle.isInitialized()) {
            // The SDK is initialised on the main thread
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Saved as true before Vungle.init runs, so the stored flag means init was
                        // started, whatever its outcome.
                        saveVungleInitStatus(true);
                        Vungle.init(placementIds, appId, CustomEventRewardedVideoVungle.this.context.getApplicationContext(), initCallback);
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                        }
                    }
                }
            });
        } else if (Vungle.isInitialized()) {
            loadRewardedAd();
        } else {
            listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    }


    /**
     * Built when the instance is created, so it exists before the init runnable uses it; onSuccess
     * sends consent before the first ad request.
     */
    public final InitCallback initCallback = new InitCallback() {
        @Override
        public void onSuccess() {
            Log.e(logTag, "vungle: init_success");
            applyConsentStatus();
            loadRewardedAd();
        }

        @Override
        public void onError(VungleException exception) {
            Log.e(logTag, "vungle: init_failure: " + exception.getMessage());
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAutoCacheAdAvailable(String placementReferenceId) {
            Log.e(logTag, "vungle: reward_loaded");
        }
    };

    /**
     * The outcome arrives in loadAdCallback; an exception from the call itself is reported at once
     * as a load failure.
     */
    public final void loadRewardedAd() {
        try {
            Vungle.loadAd(placementId, loadAdCallback);
        } catch (Exception e) {
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void show() {
        try {
            playRewardedAd();
        } catch (Exception exception) {
            Log.e(logTag, "show: " + exception);
            if (listener != null) {
                listener.onRwdVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    public final void playRewardedAd() {
        // Readiness is checked here, at show time, not when the load finished; if the ad cannot
        // play, nothing is played and a play failure is reported.
        boolean adReady = Vungle.canPlayAd(placementId);
        if (adReady) {
            @NonNull AdConfig adConfig = createAdConfig();
            Vungle.setIncentivizedFields("TestUser", "RewardedTitle", "RewardedBody", "RewardedKeepWatching","RewardedClose");
            Vungle.playAd(placementId, adConfig, playAdCallback);
        } else {
            if (listener != null) {
                listener.onRwdVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void pause(Context context) {
        Log.d(logTag,"pause: ");
    }

    @Override
    public void resume(Context context) {
        Log.d(logTag,"resume: ");
    }

    @Override
    public void destroy(Context context) {
        Log.d(logTag,"destroy: ");
    }

    @Override
    public void onInvalidate() {
        listener = null;
    }

    @NonNull
    public final AdConfig createAdConfig() {
        AdConfig adConfig = new AdConfig();
        adConfig.setBackButtonImmediatelyEnabled(true);
        adConfig.setMuted(false);
        return adConfig;
    }

    /**
     * Returns true only when both the aNAppId and rewarded_placement_id keys are present with
     * non-empty values. For example, {aNAppId: "a", rewarded_placement_id: ""} passes both key
     * checks but fails on the empty id. A null map throws NullPointerException at the first
     * containsKey.
     */
    public final boolean hasRequiredExtras(Map<String, String> serverExtras) {
        boolean isValid = true;
        if (!serverExtras.containsKey("aNAppId")) {
            isValid = false;
        }
        if (!serverExtras.containsKey("rewarded_placement_id")) {
            isValid = false;
        }
        if (isValid) {
            String id = serverExtras.get("aNAppId");
            String tag = serverExtras.get("rewarded_placement_id");
            if (id == null || id.isEmpty()) {
                isValid = false;
            }
            if (tag == null || tag.isEmpty()) {
                isValid = false;
            }
        }
        return isValid;
    }

    public final void saveVungleInitStatus(boolean status) {
        SharedPrefUtil.saveVungleInitStatus(this.context, status);
    }

    /**
     * GDPR consent comes from the cached static flag, while CCPA is read from preferences at call
     * time; in both cases true maps to OPTED_IN and false to OPTED_OUT.
     */
    public final void applyConsentStatus() {
        if (gdprAccepted) {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "opted_in");
        }else {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "opted_out");
        }
        if (SharedPrefUtil.getWasCCPAAcceptedStatus(this.context)){
            Vungle.updateCCPAStatus(Vungle.Consent.OPTED_IN);
        }else {
            Vungle.updateCCPAStatus(Vungle.Consent.OPTED_OUT);
        }
    }

    public final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementReferenceId) {
            Log.d(logTag,  "LoadAdCallback - onAdLoad" + "\tPlacement Reference ID = " + placementReferenceId);
            if (listener != null) {
                listener.onRwdVideoAdLoaded(logTag);
            }
        }

        @Override
        public void onError(String placementReferenceId, VungleException exception) {
            Log.e(logTag,"LoadAdCallback onError: " + exception.getMessage());
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    };

    public final PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementReferenceId) {
            Log.d(logTag,"PlayAdCallback - onAdStart" + "\n" + "\tPlacement Reference ID = " + placementReferenceId);
            // Only a start for this instance's placementId is forwarded, and opened is always sent
            // before started playing.
            if (placementReferenceId.equals(placementId)) {
                if (listener != null) {
                    listener.onRwdVideoAdOpened(logTag);
                    listener.onRwdVideoAdStartedPlaying(logTag);
                }
            }
        }

        @Override
        public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {

        }

        @Override
        public void onAdEnd(String placementReferenceId) {
            // The close is posted to the main looper, so the listener hears it after this callback
            // returns, unlike the other listener calls here, which run directly in the callback.
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRwdVideoAdClosed(logTag);
                    }
                }
            });
        }

        @Override
        public void onAdClick(String placementReferenceId) {
            if (listener != null) {
                listener.onRwdVideoAdClicked(logTag);
            }
        }

        // Vungle gives no reward details, so the item is empty (type null, amount 0). Completion
        // follows onAdRewarded, not the completed flag of onAdEnd.
        @Override
        public void onAdRewarded(String placementReferenceId) {
            if (listener != null) {
                listener.onRwdVideoAdComplete(logTag, new XmRewardItem());
            }
        }

        @Override
        public void onAdLeftApplication(String placementReferenceId) {

        }

        @Override
        public void onAdViewed(String placementReferenceId) {

        }

        // Playback errors go to onRwdVideoAdFailedToPlay, kept apart from the load errors that
        // loadAdCallback reports.
        @Override
        public void onError(String placementReferenceId, VungleException exception) {
            Log.e(logTag,"PlayAdCallback onError: " + exception.getMessage());
            if (listener != null) {
                listener.onRwdVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    };
}
