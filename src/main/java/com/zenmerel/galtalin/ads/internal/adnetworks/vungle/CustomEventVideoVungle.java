/*
 * Adapts the Vungle SDK to the CustomEventVideo contract. load checks the server extras and stores
 * the placement id. It then either posts SDK initialization to the main thread or, if the SDK is
 * already initialized, requests the ad at once; after a successful init, initCallback pushes
 * consent and calls loadAd. Load results reach the listener through loadAdCallback; show plays
 * only when the SDK reports the placement playable, and playAdCallback turns play events into
 * clicked, complete, opened/started and closed calls. Every failure path reports NETWORK_NO_FILL,
 * and onInvalidate clears the listener so later SDK callbacks are dropped.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.vungle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.List;
import java.util.Map;

public final class CustomEventVideoVungle extends CustomEventVideo {

    /**
     * Set by load only after the extras pass validation; loadAd, playAd and the onAdStart filter
     * all read it, so it is null if load has not yet succeeded.
     */
    public String videoPlacementId;
    /**
     * Static, so the value read by the most recent load of any instance is what updateConsent
     * sends, including when the init callback runs later.
     */
    public static boolean gdprAccepted;
    /**
     * Kept from load for the preference reads and writes in saveInitStatus and updateConsent.
     */
    public Context context;
    /**
     * Nulled by onInvalidate; every callback checks it for null before calling it.
     */
    public CustomEventVideoListener listener;
    public final String tag = CustomEventVideoVungle.class.getSimpleName();

    @Override
    public void load(Context context, CustomEventVideoListener customEventVideoListener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings xmAdSettings) {
        this.context = context;
        this.listener = customEventVideoListener;

        SharedPrefUtil.getGDPRCountryStatus(context).booleanValue();
        gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);
        SharedPrefUtil.getVungleInitStatus(this.context).booleanValue();

        // A missing or empty app id or placement id fails before any SDK call; for example, extras
        // holding only "aNAppId" report NETWORK_NO_FILL and return.
        if (!hasRequiredParams(serverExtras)) {
            if (listener != null)
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            return;
        }
        videoPlacementId = serverExtras.get("video_placement_id");

        new XmVungleInitializer();

        String appId = serverExtras.get("aNAppId");
        // Placement ids saved earlier to preferences are the list handed to Vungle.init.
        final List<String> placementIds = SharedPrefUtil.getVunglePlacementIds(this.context);

        // When the SDK is not initialized, the ad request is not made here; it follows from
        // initCallback.onSuccess, so the listener hears nothing until init finishes.
        if (!Vungle.isInitialized()) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The init status is written as true before init is attempted, so it is
                        // recorded even if init throws or reports an error later.
                        saveInitStatus(true);
                        Vungle.init(placementIds, appId,
                                CustomEventVideoVungle.this.context.getApplicationContext(), initCallback);
                        // Consent is sent right after the init call and again in onSuccess.
                        updateConsent();
                    } catch (Exception e) {
                        if (listener != null)
                            listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
                    }
                }
            });
        } else {
            if (Vungle.isInitialized()) {
                loadAd();
            } else {
                //VUNGLE SDK is not initialised.
                if (listener != null)
                    listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    /**
     * Field initializers run while the object is constructed, so this callback exists before load
     * can pass it to init. Init errors become load failures; onAutoCacheAdAvailable only logs.
     */
    public final InitCallback initCallback = new InitCallback() {
        @Override
        public void onSuccess() {
            Log.e(tag, "vungle: init_success");
            // Consent is updated before the first load request for this placement.
            updateConsent();
            loadAd();
        }

        @Override
        public void onError(VungleException throwable) {
            Log.e(tag, "vungle: init_failure: " + throwable.getMessage());
            if (listener != null)
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
        }

        @Override
        public void onAutoCacheAdAvailable(String placementId) {
            Log.e(tag, "vungle: reward_loaded");
        }
    };

    @Override
    public void show() {
        // Exceptions thrown by playAd, including those thrown by the SDK, are reported as a play
        // failure instead of propagating to the caller.
        try {
            playAd();
        } catch (Exception e) {
            Log.e(tag, "show: " + e);
            if (listener != null)
                listener.onVideoAdFailedToPlay(tag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void destroy(Context context) {
        Log.d(tag, "destroy: ");
    }

    @Override
    public void onInvalidate() {
        // After this call, SDK callbacks still arrive but reach no listener.
        listener = null;
    }


    /**
     * Needs videoPlacementId set by load; the outcome arrives through loadAdCallback, and only
     * exceptions thrown synchronously are reported here.
     */
    public final void loadAd() {
        try {
            Vungle.loadAd(videoPlacementId, loadAdCallback);
        } catch (Exception e) {
            if (listener != null)
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    public final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementReferenceID) {
            // The placement id is logged but not compared, so a load of any placement marks this
            // instance as loaded.
            Log.d(tag, "LoadAdCallback - onAdLoad\tPlacement Reference ID = " + placementReferenceID);
            if (listener != null) {
                listener.onVideoAdLoaded(tag);
            }
        }

        @Override
        public void onError(String placementReferenceID, VungleException throwable) {
            Log.e(tag, "LoadAdCallback onError: " + throwable.getMessage());
            if (listener != null)
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
        }
    };

    /**
     * serverParams must not be null. A key that is present can still fail the check; for example,
     * "aNAppId" mapped to "" returns false.
     */
    public final boolean hasRequiredParams(Map<String, String> serverParams) {
        if (!serverParams.containsKey("aNAppId")) {
            return false;
        }
        if (!serverParams.containsKey("video_placement_id")) {
            return false;
        }
        String appId = serverParams.get("aNAppId");
        String placementId = serverParams.get("video_placement_id");
        return appId != null && !appId.isEmpty() &&
                placementId != null && !placementId.isEmpty();
    }

    public final void playAd() {
        // If no ad is ready, a play failure is reported and nothing is thrown.
        if (Vungle.canPlayAd(videoPlacementId)) {
            AdConfig adConfig = createAdConfig();
            // Incentivized dialog text is set before each play.
            Vungle.setIncentivizedFields("TestUser", "RewardedTitle",
                    "RewardedBody", "RewardedKeepWatching", "RewardedClose");
            Vungle.playAd(videoPlacementId, adConfig, playAdCallback);
        } else {
            // No ad is ready to play for this placement
            if (listener != null)
                listener.onVideoAdFailedToPlay(tag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    /**
     * onAdViewed, the three-argument onAdEnd and onAdLeftApplication take no action.
     */
    public final PlayAdCallback playAdCallback = new PlayAdCallback() {

        @Override
        public void onAdViewed(String placementID) {

        }

        @Override
        public void onAdEnd(String placementReferenceID, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

        }

        @Override
        public void onAdClick(String placementID) {
            if (listener != null)
                listener.onVideoAdClicked(tag);
        }

        @Override
        public void onAdRewarded(String placementID) {
            // A reward from the SDK is reported to the listener as completion.
            if (listener != null)
                listener.onVideoAdComplete(tag);
        }

        @Override
        public void onAdLeftApplication(String placementID) {

        }

        @Override
        public void onAdStart(String placementID) {
            Log.d(tag, "PlayAdCallback - onAdStart\n" + "\tPlacement Reference ID = " + placementID);
            // Only start events for this instance's placement raise opened and then started, in
            // that order.
            if (placementID.equals(videoPlacementId)) {
                if (listener != null) {
                    listener.onVideoAdOpened(tag);
                    listener.onVideoAdStartedPlaying(tag);
                }
            }
        }

        @Override
        public void onAdEnd(String placementID) {
            // Posted to the main looper, so the listener receives the close on the main thread
            // whatever thread the SDK uses; the null check runs when the post executes, so an
            // invalidation in between suppresses it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onVideoAdClosed(tag);
                }
            });
        }

        @Override
        public void onError(String placementReferenceID, VungleException throwable) {
            Log.e(tag, "PlayAdCallback onError: " + throwable.getMessage());
            if (listener != null)
                listener.onVideoAdFailedToPlay(tag, XmErrorCode.NETWORK_NO_FILL);
        }
    };


    @NonNull
    public final AdConfig createAdConfig() {
        AdConfig adConfig = new AdConfig();
        // The back button works at once, and sound starts unmuted.
        adConfig.setBackButtonImmediatelyEnabled(true);
        adConfig.setMuted(false);
        return adConfig;
    }

    public final void saveInitStatus(boolean saveInit) {
        SharedPrefUtil.saveVungleInitStatus(context, saveInit);
    }

    /**
     * GDPR uses the static flag captured in load, while CCPA status is read from preferences on
     * each call; a false value sends OPTED_OUT for either.
     */
    public final void updateConsent() {
        if (gdprAccepted) {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "opted_in");
        } else {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "opted_out");
        }

        boolean wasCCPAAccepted = SharedPrefUtil.getWasCCPAAcceptedStatus(context);
        if (wasCCPAAccepted) {
            Vungle.updateCCPAStatus(Vungle.Consent.OPTED_IN);
        } else {
            Vungle.updateCCPAStatus(Vungle.Consent.OPTED_OUT);
        }

    }
}
