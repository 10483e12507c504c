/*
 * Serves a rewarded slot through an InMobi full-screen ad and maps its events onto the
 * rewarded-video listener. load validates the app id key and the rewarded placement id with the
 * interstitial adapter's parsePlacementId and starts the SDK with its initSdk. It then builds the
 * ad with an anonymous listener, sets the keywords and loads. Display becomes opened then started,
 * unlocked rewards become complete with a reward item, and dismissal becomes closed. onInvalidate
 * drops the ad and listener references; pause, resume and destroy do nothing.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.inmobi;

import app.mediation.inmobi.InMobiTargetingMapper;

import android.content.Context;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;

import java.util.Map;

/**
 * Loads an InMobi rewarded placement and forwards its events to the mediation rewarded listener.
 * The first reward the SDK unlocks becomes the reward item (its key the type, its value the
 * amount).
 */
public final class CustomEventRewardedVideoInMobi extends CustomEventRewardedVideo {

    public final String tag = CustomEventRewardedVideoInMobi.class.getSimpleName();
    public InMobiInterstitial interstitial;
    public CustomEventRewardedVideoListener listener;

    @Override
    @ProguardTarget
    public void load(Context context, CustomEventRewardedVideoListener customEventRewardedVideoListener,
                     Map<String, Object> localExtras, Map<String, String> serverExtras,
                     XmAdSettings adSettings) {
        this.listener = customEventRewardedVideoListener;

        // Same parsing as the interstitial adapter: a missing or non-numeric id gives 0 and is
        // reported as INVALID_DATA.
        long placementId = CustomEventInterstitialInMobi.parsePlacementId(serverExtras.get("rewarded_placement_id"));
        if (!serverExtras.containsKey("aNAppId") || placementId == 0) {
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        CustomEventInterstitialInMobi.initSdk(context, serverExtras.get("aNAppId"), adSettings, tag);

        interstitial = new InMobiInterstitial(context, placementId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad) {
                if (listener != null) {
                    listener.onRwdVideoAdLoaded(tag);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                if (listener != null) {
                    listener.onRwdVideoAdFailedToLoad(tag + "::" + status.getMessage(), XmErrorCode.NETWORK_NO_FILL);
                }
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial ad) {
                // One display callback yields two listener events, opened before started.
                if (listener != null) {
                    listener.onRwdVideoAdOpened(tag);
                    listener.onRwdVideoAdStartedPlaying(tag);
                }
            }

            @Override
            public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
                if (listener != null) {
                    listener.onRwdVideoAdClicked(tag);
                }
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
                if (listener != null) {
                    // Default for an empty reward map, so completion is still reported, with an
                    // empty type and amount 0.
                    XmRewardItem item = new XmRewardItem("", 0);
                    // Only the first entry in the map's iteration order is used; the break ends
                    // the loop after it.
                    for (Map.Entry<Object, Object> reward : rewards.entrySet()) {
                        int amount = 0;
                        try {
                            // The value may be any object, so it is parsed from its text and
                            // truncated: 10.7 gives 10, and the cast clamps a value too large for
                            // an int to Integer.MAX_VALUE.
                            amount = (int) Double.parseDouble(String.valueOf(reward.getValue()));
                        } catch (NumberFormatException e) {
                            // A non-numeric value, or null (parsed as the text "null"), leaves the
                            // amount at 0, but its key is still used as the type.
                            Log.d(tag, "InMobi reward amount is not a number: " + reward.getValue());
                        }
                        item = new XmRewardItem(String.valueOf(reward.getKey()), amount);
                        break;
                    }
                    // Completion is reported only when rewards are unlocked, never on dismissal.
                    listener.onRwdVideoAdComplete(tag, item);
                }
            }

            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                if (listener != null) {
                    listener.onRwdVideoAdClosed(tag);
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
            // An early show only logs, with no play-failure callback to the listener.
            Log.d(tag, "Tried to show an InMobi rewarded ad before it finished loading. Please try again.");
        }
    }

    @Override
    public void onInvalidate() {
        // Only the references are dropped, and the null checks turn later SDK callbacks into
        // no-ops.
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
