/*
 * Loads and shows a single AdMob rewarded ad for the mediation layer, turning AdMob callbacks into
 * CustomEventRewardedVideoListener events. load checks the server-supplied ad unit id, starts SDK
 * initialization and requests the ad. The loaded RewardedAd is kept in a field that show later
 * uses on the main thread. The content callback clears that field once the ad is on screen, so
 * each successful load serves one show. onInvalidate drops both the ad and the listener, and every
 * callback checks the listener for null, so SDK events that arrive after invalidation are ignored.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.admob;

import app.mediation.admob.AdMobRequestBuilder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Map;

public final class CustomEventRewardedVideoAdmob extends CustomEventRewardedVideo {

    public final String tag = CustomEventRewardedVideoAdmob.class.getSimpleName();
    public Context context;

    public RewardedAd rewardedAd;
    /**
     * Set on each load and cleared by onInvalidate; the SDK callbacks read this field when they
     * fire rather than a captured argument, which is what lets invalidation silence them.
     */
    public CustomEventRewardedVideoListener listener;


    @ProguardTarget
    @Override
    public void load(@NonNull Context context, @Nullable
            CustomEventRewardedVideoListener customEventRewardedVideoListener,
                          @Nullable Map<String, Object> localExtras, @Nullable
                                  Map<String, String> serverExtras, @Nullable XmAdSettings xmAdSettings) {
        this.listener = customEventRewardedVideoListener;
        this.context = context;

        // The key must map to a non-empty ad unit id before anything reaches RewardedAd.load.
        if (hasAdUnitId(serverExtras)) {
            String adUnitId = serverExtras.get("rewarded_video_adunit_id");

            // Google Mobile Ads SDK initialization:
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // Load a Rewarded ad:
            RewardedAd.load(context, adUnitId, new AdMobRequestBuilder().buildRequest(xmAdSettings,SharedPrefUtil.getWasGDPRAcceptedStatus(context),SharedPrefUtil.getWasCCPAAcceptedStatus(context)), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {

                    rewardedAd = ad;

                    // The content callback is attached before the loaded event is sent, so a show
                    // started from onRwdVideoAdLoaded already has it in place.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            if (listener != null) {
                                listener.onRwdVideoAdOpened(tag);
                                listener.onRwdVideoAdStartedPlaying(tag);
                            }
                            // Clearing the ad makes it single use: a later show() finds null and
                            // only logs until load runs again.
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            if (listener != null) {
                                // A show failure goes out through the load-failure event, marked
                                // by NETWORK_FAILED_TO_PLAY, with a message such as
                                // "CustomEventRewardedVideoAdmob::" followed by the AdMob error
                                // message.
                                listener.onRwdVideoAdFailedToLoad((tag + "::" + adError.getMessage()), XmErrorCode.NETWORK_FAILED_TO_PLAY);
                            }
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (listener != null) {
                                listener.onRwdVideoAdClosed(tag);
                            }
                        }

                    });

                    if (listener != null) {
                        listener.onRwdVideoAdLoaded(tag);
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {

                    Log.d(tag, adError.getMessage());
                    rewardedAd = null;

                    if (listener != null) {
                        // Every AdMob load error, not only no-fill, is reported as
                        // NETWORK_NO_FILL; the message joins the tag and the error's toString with
                        // "::".
                        listener.onRwdVideoAdFailedToLoad((tag + "::" + adError.toString()), XmErrorCode.NETWORK_NO_FILL);
                    }
                }
            });

        } else {
            // A missing or empty ad unit id fails at once with NETWORK_NO_FILL, without calling
            // the SDK.
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void show() {
        // Posting to the main looper lets show be called from any thread; rewardedAd is checked
        // when the runnable runs, so an ad not loaded by then is skipped with a log line.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null) {
                    // The context stored by load is cast to Activity here, so load is expected to
                    // receive an Activity for show to work.
                    rewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            if (listener != null) {
                                // The AdMob reward's type and amount are copied into an
                                // XmRewardItem; onRwdVideoAdComplete is sent only when the user
                                // earns the reward, not when the ad closes.
                                XmRewardItem xmRewardItem = new XmRewardItem(rewardItem.getType(), rewardItem.getAmount());
                                listener.onRwdVideoAdComplete(tag, xmRewardItem);
                            }
                        }
                    });
                } else {
                    Log.d(tag, "The rewarded ad wasn't ready yet.");
                }
            }
        });

    }

    @Override
    public void onInvalidate() {
        // After this, pending SDK callbacks see a null listener and send nothing, and show finds
        // no ad.
        rewardedAd = null;
        listener = null;
    }

    /**
     * Returns true only for a non-null, non-empty value under "rewarded_video_adunit_id"; for
     * example an empty string yields false and load fails with NETWORK_NO_FILL.
     */
    public final boolean hasAdUnitId(Map<String, String> serverExtras) {
        String adUnitId = serverExtras.get("rewarded_video_adunit_id");
        return adUnitId != null && !adUnitId.isEmpty();
    }

    public CustomEventRewardedVideoAdmob() {
    }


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
