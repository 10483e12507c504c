/*
 * Loads and plays one Audience Network rewarded video for the mediation layer and maps its SDK
 * events onto the rewarded-video listener. load stores the listener, checks the placement id,
 * starts the SDK, applies the ad settings and attaches this object as listener before loading.
 * show plays only a loaded ad and otherwise reports a play failure. The impression, completion and
 * close callbacks then drive the opened, started, complete and closed events. destroy and
 * onInvalidate both release the ad and clear the listener, and destroy also clears the ad field.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.facebook;

import app.mediation.facebook.FacebookSettingsMapper;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Map;

/**
 * Adapter for an Audience Network rewarded video. The class is its own ad listener, so every SDK
 * callback is forwarded to the listener stored at load.
 */
public final class CustomEventRewardedVideoFacebook extends CustomEventRewardedVideo implements RewardedVideoAdListener {

    public final String tag = CustomEventRewardedVideoFacebook.class.getSimpleName();
    public RewardedVideoAd rewardedVideoAd;
    public CustomEventRewardedVideoListener listener;

    @Override
    @ProguardTarget
    public void load(Context context, CustomEventRewardedVideoListener customEventRewardedVideoListener,
                     Map<String, Object> localExtras, Map<String, String> serverExtras,
                     XmAdSettings adSettings) {
        listener = customEventRewardedVideoListener;
        if (hasPlacementId(serverExtras)) {
            String placementId = serverExtras.get("rewarded_placement_id");

            AudienceNetworkAds.initialize(context);
            new FacebookSettingsMapper().buildSettings(context, adSettings);

            rewardedVideoAd = new RewardedVideoAd(context, placementId);
            rewardedVideoAd.setAdListener(this);
            rewardedVideoAd.loadAd();
        } else {
            Log.d(tag, "invalid extras");
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void show() {
        // The field is null until a load with a placement id runs, and again after destroy;
        // isAdLoaded is false until the SDK has loaded the ad.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        } else {
            Log.d(tag, "Tried to show a Facebook rewarded video ad before it finished loading. Please try again.");
            if (listener != null) {
                // Unlike in the interstitial adapter, an early show is reported to the listener as
                // NETWORK_FAILED_TO_PLAY.
                listener.onRwdVideoAdFailedToPlay(tag, XmErrorCode.NETWORK_FAILED_TO_PLAY);
            }
        }
    }

    /**
     * Pause and resume have no effect for this network.
     */
    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void destroy(Context context) {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // With the field cleared, a later show takes the failure branch instead of touching the
        // destroyed ad.
        rewardedVideoAd = null;
        listener = null;
    }

    @Override
    public void onInvalidate() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // Leaves rewardedVideoAd set; only destroy also clears it.
        listener = null;
    }

    public final boolean hasPlacementId(Map<String, String> serverExtras) {
        return serverExtras.containsKey("rewarded_placement_id");
    }

    /*
        RewardedVideoAdListener
    */

    @Override
    public void onLoggingImpression(Ad ad) {
        if (listener != null) {
            // The impression stands for the video opening, so one SDK callback yields two listener
            // events, opened before started.
            listener.onRwdVideoAdOpened(tag);
            listener.onRwdVideoAdStartedPlaying(tag);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (listener != null) {
            listener.onRwdVideoAdLoaded(tag);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(tag, "error code = " + adError.getErrorCode() + " message = " + adError.getErrorMessage());
        if (listener != null) {
            // For example, code 5 with message "x" gives the source
            // "CustomEventRewardedVideoFacebook::5::x", always with NETWORK_NO_FILL.
            listener.onRwdVideoAdFailedToLoad(tag + "::" + adError.getErrorCode() + "::" + adError.getErrorMessage(), XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (listener != null) {
            listener.onRwdVideoAdClicked(tag);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Audience Network reports completion without a reward item; an empty one is passed on.
        if (listener != null) {
            listener.onRwdVideoAdComplete(tag, new XmRewardItem());
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        if (listener != null) {
            // Sent whenever the video closes, whether or not completion was reported before it.
            listener.onRwdVideoAdClosed(tag);
        }
    }
}
