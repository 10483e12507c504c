/*
 * Bridges the static AdController video engine to the mediation's rewarded-video listener. load
 * saves the listener, clears loaded and starts an asynchronous zone load whose events reach
 * adListener; show plays the engine's current ad. adListener turns engine events into listener
 * calls, using loaded to send at most one loaded report per load and to tell load errors from play
 * errors. After onInvalidate, adListener drops every event.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.maio;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;

import java.util.Map;

import ad.video.cache.AdCallback;
import ad.video.cache.AdController;
import ad.video.cache.AdErrorType;
import ad.video.cache.NoopAdListener;

/**
 * Rewarded video adapter for the video engine (ad.video.cache): load fetches the zone named by
 * aNAppId through AdController, show plays its current ad. A video watched to its end (not
 * skipped) is the reward.
 */
public final class CustomEventRewardedVideoMaio extends CustomEventRewardedVideo {
    public final String logTag = CustomEventRewardedVideoMaio.class.getSimpleName();
    public CustomEventRewardedVideoListener listener;
    /**
     * Set by the first ready onLoaded after load; it blocks repeat loaded reports and makes later
     * errors count as play failures.
     */
    public boolean loaded;

    @Override
    public void load(Context context, CustomEventRewardedVideoListener customEventListener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {
        listener = customEventListener;
        // Cleared first so this load can report loaded again even if an earlier one already did.
        loaded = false;
        String zoneId = serverExtras.get("aNAppId");
        // The engine needs an Activity and a zone key; without them nothing is loaded.
        if (!(context instanceof Activity) || zoneId == null || zoneId.isEmpty()) {
            Log.e(logTag, "load: context or aNAppId");
            listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            return;
        }
        // Force reload is on only when adSettings exists and reports testing; a null adSettings
        // turns it off.
        AdController.setForceReload(adSettings != null && adSettings.isTesting());
        AdController.loadAsync((Activity) context, zoneId, adListener);
        // A zone loaded before reports to this adapter from now on, and may be ready already.
        AdController.setCurrentListener(adListener);
        // A ready ad is reported at once through adListener, so the loaded guard also stops a
        // second report if the engine's own onLoaded arrives later.
        if (AdController.isReady()) {
            adListener.onLoaded(zoneId, true);
        }
    }

    public final AdCallback adListener = new NoopAdListener() {
        @Override
        public void onLoaded(String zoneEid, boolean ready) {
            if (ready && !loaded && listener != null) {
                loaded = true;
                listener.onRwdVideoAdLoaded(logTag);
            }
        }

        @Override
        public void onError(AdErrorType error, String id) {
            Log.e(logTag, "onError: " + error + " " + id);
            if (listener == null) return;
            // Before a successful load an error is a load failure; once onLoaded has run it is a
            // play failure.
            if (loaded) {
                listener.onRwdVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
            } else {
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onUrl(String zoneEid) {
            if (listener != null) {
                listener.onRwdVideoAdOpened(logTag);
                listener.onRwdVideoAdStartedPlaying(logTag);
            }
        }

        @Override
        public void onClick(String zoneEid) {
            if (listener != null) {
                listener.onRwdVideoAdClicked(logTag);
            }
        }

        @Override
        public void onPlaybackState(int viewSeconds, boolean skipped, int duration, String zoneEid) {
            // Only the skipped flag decides the reward; viewSeconds and duration are not checked,
            // and the reward is a new XmRewardItem from its no-argument constructor.
            if (!skipped && listener != null) {
                listener.onRwdVideoAdComplete(logTag, new XmRewardItem());
            }
        }

        @Override
        public void onComplete(String zoneEid) {
            if (listener != null) {
                listener.onRwdVideoAdClosed(logTag);
            }
        }
    };

    @Override
    public void show() {
        // Readiness comes from the engine's shared state, not from loaded; a not-ready show with
        // no listener does nothing.
        if (AdController.isReady()) {
            AdController.showCurrentAd();
        } else if (listener != null) {
            listener.onRwdVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onInvalidate() {
        // Each adListener handler checks listener first, so the engine's later events are dropped
        // after this.
        listener = null;
    }

    @Override
    public void destroy(Context context) {
        Log.d(logTag, "destroy: ");
    }

    @Override
    public void pause(Context context) {
        Log.d(logTag, "pause: ");
    }

    @Override
    public void resume(Context context) {
        Log.d(logTag, "resume: ");
    }
}
