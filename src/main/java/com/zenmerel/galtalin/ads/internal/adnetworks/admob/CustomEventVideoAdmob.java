/*
 * Loads and shows a single AdMob interstitial as the mediation layer's video format, turning AdMob
 * callbacks into CustomEventVideoListener events. load keeps the listener and the context as an
 * Activity, checks the "video_adunit_id" server extra, starts SDK initialization and requests the
 * interstitial. The loaded InterstitialAd is held in a field until show displays it on the main
 * thread. The field is cleared once the ad is displayed, so each load serves at most one show.
 * onInvalidate clears the ad and the listener, and every callback checks the listener for null.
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
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Map;

public class CustomEventVideoAdmob extends CustomEventVideo {

    public final String tag = CustomEventVideoAdmob.class.getSimpleName();
    @Nullable
    public CustomEventVideo.CustomEventVideoListener listener;
    public InterstitialAd interstitialAd;
    public Activity activity;

    @ProguardTarget
    @Override
    public void load(@NonNull Context context, @Nullable CustomEventVideoListener
            customEventVideoListener, @Nullable Map<String, Object> localExtras, @Nullable
                                  Map<String, String> serverExtras, @Nullable XmAdSettings xmAdSettings) {
        this.listener = customEventVideoListener;
        // Stored as an Activity because InterstitialAd.show in show() takes one; load therefore
        // expects an Activity as its context.
        activity = (Activity) context;

        if (hasValidAdUnitId(serverExtras)) {
            String adUnitId = serverExtras.get("video_adunit_id");

            // Google Mobile Ads SDK initialization:
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // Load a interstitial ad:
            InterstitialAd.load(context, adUnitId, new AdMobRequestBuilder().buildRequest(xmAdSettings, SharedPrefUtil.getWasGDPRAcceptedStatus(context),SharedPrefUtil.getWasCCPAAcceptedStatus(context)), new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {

                    interstitialAd = ad;

                    // Attached before onVideoAdLoaded fires, so a show started from the listener
                    // already reports open, close and failure events.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (listener != null) {
                                // Dismissal is treated as completion, and complete is always sent
                                // before closed.
                                listener.onVideoAdComplete(tag);
                                listener.onVideoAdClosed(tag);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            if (listener != null) {
                                // Show failures go out through the load-failure event with
                                // NETWORK_FAILED_TO_PLAY and without the AdMob error text.
                                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_FAILED_TO_PLAY);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared as soon as the ad is displayed, which makes it single use: a
                            // second show() only logs until a new load succeeds.
                            interstitialAd = null;
                            if (listener != null) {
                                listener.onVideoAdOpened(tag);
                                listener.onVideoAdStartedPlaying(tag);
                            }
                        }
                    });

                    if (listener != null) {
                        listener.onVideoAdLoaded(tag);
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    interstitialAd = null;
                    if (listener != null) {
                        // Any AdMob load error becomes NETWORK_NO_FILL, while an invalid ad unit
                        // id produces INVALID_DATA below, so callers can tell the two apart.
                        listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
                    }
                }
            });

        } else {
            if (listener != null) {
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
        }

    }

    public final boolean hasValidAdUnitId(Map<String, String> serverExtras) {
        // True only when the key is present with a non-null, non-empty value; for example
        // {"video_adunit_id": ""} returns false and load reports INVALID_DATA.
        if (serverExtras.containsKey("video_adunit_id") && serverExtras.get("video_adunit_id") != null && !serverExtras.get("video_adunit_id").isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void show() {
        // Posting to the main looper lets show be called from any thread; interstitialAd is read
        // when the runnable runs, so a load not finished by then gives a log line and no ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });
    }

    @Override
    public void onInvalidate() {
        // After this, pending SDK callbacks see a null listener and send nothing, and show finds
        // no ad to display.
        interstitialAd = null;
        listener = null;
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
