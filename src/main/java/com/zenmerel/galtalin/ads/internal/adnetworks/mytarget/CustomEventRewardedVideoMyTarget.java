/*
 * Serves MyTarget rewarded video by loading a plain MyTarget InterstitialAd with a placement id
 * parsed from the server extras. adListener translates its events into rewarded-video callbacks:
 * display becomes started-playing plus opened, and video completion grants a default reward item.
 * show displays the loaded ad, while destroy and onInvalidate both dismiss it and clear the
 * listener, so any later event is dropped by the null checks.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.mytarget;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.my.target.ads.InterstitialAd;

import java.util.Map;

public final class CustomEventRewardedVideoMyTarget extends CustomEventRewardedVideo {
    public final String tag = CustomEventRewardedVideoMyTarget.class.getSimpleName();

    public CustomEventRewardedVideoListener listener;
    public InterstitialAd ad;
    public int placementId;

    @Override
    @ProguardTarget
    public void load(Context context, CustomEventRewardedVideoListener customEventRewardedVideoListener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {
        this.listener = customEventRewardedVideoListener;

        // A missing placement key is reported as invalid data before any parsing.
        if (!hasPlacementId(serverExtras)) {
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        // For example "5678" yields placement 5678, while "x" or a null value throws and is
        // reported as invalid data.
        try {
            placementId = Integer.parseInt(serverExtras.get("rewarded_placement_id"));
        } catch (Exception e) {
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        // The rewarded flow reuses the interstitial ad type; rewards come only from its
        // video-completion callback.
        ad = new InterstitialAd(placementId, context);
        ad.setListener(this.adListener);
        ad.load();
    }

    /**
     * Does nothing if load never created an ad.
     */
    @Override
    public void show() {
        if (ad != null) {
            ad.show();
        }
    }

    /**
     * pause and resume only log; they do not touch the ad.
     */
    @Override
    public void pause(Context context) {
        Log.d(tag, "pause: Unity");
    }

    @Override
    public void resume(Context context) {
        Log.d(tag, "resume: Unity");
    }

    /**
     * Performs the same teardown as onInvalidate, so either call stops later callbacks.
     */
    @Override
    public void destroy(Context context) {
        if (ad != null) {
            ad.dismiss();
        }
        listener = null;
    }

    @Override
    public void onInvalidate() {
        if (ad != null) {
            ad.dismiss();
        }
        listener = null;
    }

    /**
     * Tests only whether the key is present; bad values are caught by the parse in load.
     */
    public final boolean hasPlacementId(Map<String, String> serverExtras) {
        return serverExtras.containsKey("rewarded_placement_id");
    }

    public InterstitialAd.InterstitialAdListener adListener = new InterstitialAd.InterstitialAdListener() {
        @Override
        public void onLoad(final InterstitialAd ad) {
            if (listener != null) {
                listener.onRwdVideoAdLoaded(tag);
            }
        }

        @Override
        public void onNoAd(String reason, final InterstitialAd ad) {
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(tag + "::" + reason, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onClick(final InterstitialAd ad) {
            if (listener != null) {
                listener.onRwdVideoAdClicked(tag);
            }
        }

        @Override
        public void onDisplay(final InterstitialAd ad) {
            if (listener != null) {
                // Started-playing is sent before opened, so a listener that counts on that order
                // sees playback first.
                listener.onRwdVideoAdStartedPlaying(tag);
                listener.onRwdVideoAdOpened(tag);
            }
        }

        @Override
        public void onDismiss(final InterstitialAd ad) {
            if (listener != null) {
                listener.onRwdVideoAdClosed(tag);
            }
        }

        @Override
        public void onVideoCompleted(final InterstitialAd ad) {
            if (listener != null) {
                // The reward item is default-constructed, so no reward type or amount from
                // MyTarget is passed on.
                XmRewardItem item = new XmRewardItem();
                listener.onRwdVideoAdComplete(tag, item);
            }
        }
    };
}
