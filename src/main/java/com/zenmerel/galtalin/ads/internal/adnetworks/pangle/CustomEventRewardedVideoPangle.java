/*
 * Adapts the Pangle SDK's rewarded video to the CustomEventRewardedVideo contract. load checks the
 * two server keys, initializes the SDK with the app id and requests an ad for the placement. The
 * loaded ad is kept in a field and wired to one shared interaction listener, which forwards show,
 * click, close, play-error and verified-reward events to the stored listener. show plays the ad
 * once and clears it, and onInvalidate drops both the ad and the listener so that later events
 * reach no listener.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.pangle;

import android.app.Activity;
import android.content.Context;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Map;

public final class CustomEventRewardedVideoPangle
        extends CustomEventRewardedVideo
{
    private static final String logTag = "CustomEventRewardedVideoPangle";

    private CustomEventRewardedVideoListener listener;
    private TTRewardVideoAd rewardVideoAd;
    private Activity activity;

    private String appId;
    private String rewardedPlacementId;


    @Override
    @ProguardTarget
    public void load(Context context, final CustomEventRewardedVideoListener customEventRewardedVideoListener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings)
    {
        // The context is cast to Activity without a check, so a non-Activity context throws
        // ClassCastException here; the activity is kept because show() and the GDPR lookup need
        // it.
        activity = (Activity) context;
        listener = customEventRewardedVideoListener;

        // A missing key reports INVALID_DATA and returns before the SDK is touched; a null
        // serverExtras map would throw inside hasRequiredKeys.
        if (!hasRequiredKeys(serverExtras)) {
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        appId = serverExtras.get("aNAppId");
        rewardedPlacementId = serverExtras.get("rewarded_placement_id");

        // The SDK is initialized on every load with the app id from the server extras. The GDPR
        // flag is 1 when the stored acceptance status is true and 0 otherwise; coppa is fixed at
        // 0.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)                           // 使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .debug(true)                                    // 测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .supportMultiProcess(true)                      // 是否支持多进程，true支持
                .coppa(0)
                .setGDPR(SharedPrefUtil.getWasGDPRAcceptedStatus(activity) ? 1 : 0)
                .build()
        );

        // Requests a non-express rewarded video for the placement id; the result arrives
        // asynchronously in the listener below.
        TTAdSdk
                .getAdManager()
                .createAdNative(context)
                .loadRewardVideoAd(new AdSlot.Builder()
                        .setCodeId(rewardedPlacementId)
                        .isExpressAd(false)
                        .build(), new TTAdNative.RewardVideoAdListener() {

                    @Override
                    public void onError(int i, String s) {
                        // The SDK's error code and message are discarded, and every load error is
                        // reported as NETWORK_NO_FILL.
                        if (listener != null) {
                            listener.onRwdVideoAdFailedToLoad(logTag,
                                    XmErrorCode.NETWORK_NO_FILL);
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                        // The ad is stored before the listener hears of the load, so a show()
                        // called from inside onRwdVideoAdLoaded finds it.
                        rewardVideoAd = ad;
                        rewardVideoAd.setRewardAdInteractionListener(interactionListener);
                        if (listener != null) {
                            listener.onRwdVideoAdLoaded(logTag);
                        }

                    }

                    // Caching is not reported; the load was already signalled from
                    // onRewardVideoAdLoad.
                    @Override
                    public void onRewardVideoCached() {

                    }
                });
    }

    @Override
    public void show()
    {
        // Without a loaded ad this does nothing. Clearing the field after showing makes each ad
        // showable once, and a second show() is a no-op until another load succeeds.
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            rewardVideoAd = null;
        }
    }

    @Override
    public void onInvalidate()
    {
        // Every listener call in this class checks for null, so events arriving after this reach
        // no listener.
        rewardVideoAd = null;
        listener = null;
    }

    private boolean hasRequiredKeys(Map<String, String> serverExtras) {
        // Only the presence of the keys is checked; a key mapped to null still passes.
        return serverExtras.containsKey("aNAppId") && serverExtras.containsKey("rewarded_placement_id");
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

    /**
     * Created once per instance and attached to each loaded ad. It reads the listener field when
     * an event fires, so it follows whatever onInvalidate or a later load has left there.
     */
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onRwdVideoAdOpened(logTag);
            }
        }

        @Override
        public void onAdVideoBarClick() {
            if (listener != null) {
                listener.onRwdVideoAdClicked(logTag);
            }
        }

        @Override
        public void onAdClose() {
            if (listener != null) {
                listener.onRwdVideoAdClosed(logTag);
            }
        }

        @Override
        public void onVideoComplete() { }

        @Override
        public void onVideoError() {
            // A playback failure is reported through the load-failure callback with
            // NETWORK_FAILED_TO_PLAY.
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_FAILED_TO_PLAY);
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerified, int i, String s) {
            // Only a verified reward is forwarded. The SDK's reward name s and amount i become the
            // XmRewardItem, so name "coins" with amount 10 gives new XmRewardItem("coins", 10).
            if (rewardVerified) {
                if (listener != null) {
                    XmRewardItem rewardItem = new XmRewardItem(s, i);
                    listener.onRwdVideoAdComplete(logTag, rewardItem);
                }
            }
        }

        @Override
        public void onSkippedVideo() { }
    };
}
