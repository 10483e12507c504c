/*
 * Loads a full-screen video through TTAdSdk and presents it as a CustomEventInterstitial.
 * loadInterstitial casts the context to an Activity, checks the app id and interstitial placement
 * keys, and initializes the SDK with a GDPR flag from SharedPrefUtil. It then requests a
 * non-express full-screen video. The loaded ad gets interactionListener and is stored in the ad
 * field. showInterstitial plays that ad on the stored activity and then clears the field, so each
 * loaded ad is shown at most once. The listener field, cleared by onInvalidate, gates every
 * callback to the caller.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.pangle;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.Map;

public final class CustomEventInterstitialPangle extends CustomEventInterstitial {
    public final String tag = CustomEventInterstitialPangle.class.getSimpleName();
    public CustomEventInterstitialListener listener;
    public Activity activity;

    public String appId;
    public String placementId;
    public TTFullScreenVideoAd ad;


    @ProguardTarget
    @Override
    public void loadInterstitial(
            @NonNull final Context context,
            @NonNull final CustomEventInterstitialListener customEventInterstitialListener,
            @Nullable final Map<String, Object> localExtras,
            @NonNull final Map<String, String> serverExtras,
            @Nullable final XmAdSettings xmAdSettings) {

        // The cast throws ClassCastException for a non-Activity context. The stored activity is
        // the one showInterstitial later plays the ad on.
        activity = (Activity) context;

        listener = customEventInterstitialListener;

        if (!hasRequiredKeys(serverExtras)) {
            if (listener != null) {
                listener.onInterstitialFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        appId = serverExtras.get("aNAppId");
        // The app id key matches the banner adapter's, but the placement key is specific to
        // interstitials.
        placementId = serverExtras.get("interstitial_placement_id");


        //Initialization of API
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //Use TextureView for video playback
                        .debug(true)
                        .supportMultiProcess(true)
                        .coppa(0)
                        .setGDPR(SharedPrefUtil.getWasGDPRAcceptedStatus(activity) ? 1 : 0)
                        .build());

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);	//context是activity
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .isExpressAd(false)
                .build();
        // isExpressAd(false) above requests the non-express form of the full-screen video.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    // As with the banner, the error code and message are dropped and every failure
                    // becomes NETWORK_NO_FILL.
                    listener.onInterstitialFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                //The mandatory callback interface
                ad.setFullScreenVideoAdInteractionListener(interactionListener);
                // The qualified this is needed because the parameter named ad shadows the field.
                // Loading is reported here, and the onFullScreenVideoCached callback below only
                // prints a line.
                CustomEventInterstitialPangle.this.ad = ad;

                if (listener != null) {
                    listener.onInterstitialLoaded(tag);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                System.out.println("onFullScreenVideoCached");
            }
        });
    }

    @Override
    public void showInterstitial() {
        if (ad != null) {
            // The third argument is passed as null, with the GAME_GIFT_BONUS scene constant.
            ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // Clearing the field makes a second showInterstitial call do nothing until another
            // load succeeds.
            ad = null;
        }
    }

    @Override
    public void onInvalidate() {
        // Unlike the banner adapter, this drops the references without calling any destroy method
        // on the ad.
        ad = null;
        listener = null;
    }

    public final boolean hasRequiredKeys(@NonNull Map<String, String> serverParams) {
        return serverParams.containsKey("aNAppId")
                && serverParams.containsKey("interstitial_placement_id");
    }


    /**
     * Show, click and close are forwarded; onVideoComplete and onSkippedVideo are empty and report
     * nothing.
     */
    public TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onInterstitialShown(tag);
            }
        }

        @Override
        public void onAdVideoBarClick() {
            // A click on the video bar is reported as an interstitial click.
            if (listener != null) {
                listener.onInterstitialClicked(tag);
            }
        }

        @Override
        public void onAdClose() {
            if (listener != null) {
                // Closing the ad is reported as dismissal. The ad field was already cleared when
                // showInterstitial ran.
                listener.onInterstitialDismissed(tag);
            }
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkippedVideo() {
        }
    };

}
