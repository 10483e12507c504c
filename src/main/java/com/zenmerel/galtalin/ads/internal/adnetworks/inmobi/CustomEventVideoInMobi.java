/*
 * Serves a video slot through an InMobi full-screen ad and maps its events onto the mediation
 * video listener. load validates the app id key and the video placement id with the interstitial
 * adapter's helpers, starts the SDK, builds the ad with an anonymous listener, sets the keywords
 * and loads. show plays the ad once it is ready. Display becomes opened then started, and
 * dismissal becomes complete then closed.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.inmobi;

import app.mediation.inmobi.InMobiTargetingMapper;

import android.content.Context;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;

import java.util.Map;

/**
 * Serves a video slot through an InMobi full-screen placement and forwards its events to the
 * mediation video listener.
 */
public final class CustomEventVideoInMobi extends CustomEventVideo {

    public final String tag = CustomEventVideoInMobi.class.getSimpleName();
    public InMobiInterstitial interstitial;
    public CustomEventVideoListener listener;

    @Override
    @ProguardTarget
    public void load(Context context, CustomEventVideoListener customEventVideoListener,
                     Map<String, Object> localExtras, Map<String, String> serverExtras,
                     XmAdSettings adSettings) {
        this.listener = customEventVideoListener;

        // A missing or non-numeric video placement id gives 0 and fails the check below with
        // INVALID_DATA.
        long placementId = CustomEventInterstitialInMobi.parsePlacementId(serverExtras.get("video_placement_id"));
        if (!serverExtras.containsKey("aNAppId") || placementId == 0) {
            if (listener != null) {
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        // Shares the SDK start-up, consent flags and location with the other InMobi adapters.
        CustomEventInterstitialInMobi.initSdk(context, serverExtras.get("aNAppId"), adSettings, tag);

        interstitial = new InMobiInterstitial(context, placementId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad) {
                if (listener != null) {
                    listener.onVideoAdLoaded(tag);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                if (listener != null) {
                    listener.onVideoAdFailedToLoad(tag + "::" + status.getMessage(), XmErrorCode.NETWORK_NO_FILL);
                }
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial ad) {
                if (listener != null) {
                    // For one display, opened is always sent before started.
                    listener.onVideoAdOpened(tag);
                    listener.onVideoAdStartedPlaying(tag);
                }
            }

            @Override
            public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
                if (listener != null) {
                    listener.onVideoAdClicked(tag);
                }
            }

            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                if (listener != null) {
                    // There is no separate completion callback here, so every dismissal reports
                    // complete and then closed, whether or not the video played to the end.
                    listener.onVideoAdComplete(tag);
                    listener.onVideoAdClosed(tag);
                }
            }
        });
        interstitial.setKeywords(InMobiTargetingMapper.getKeywords(adSettings));
        interstitial.load();
    }

    @Override
    public void show() {
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else {
            // Showing before the ad is ready only logs, and the listener gets no callback.
            Log.d(tag, "Tried to show an InMobi video ad before it finished loading. Please try again.");
        }
    }

    @Override
    public void onInvalidate() {
        // Dropping the listener silences later callbacks, since each one checks it for null.
        interstitial = null;
        listener = null;
    }

    /**
     * Destroy, pause and resume have no effect for this adapter.
     */
    @Override
    public void destroy(Context context) {

    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }
}
