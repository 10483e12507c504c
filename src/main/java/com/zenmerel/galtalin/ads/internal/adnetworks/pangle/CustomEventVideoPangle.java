/*
 * Adapts the Pangle SDK's full-screen video to the CustomEventVideo contract. load validates the
 * app id and video placement keys, initializes the SDK and requests the ad. Each load callback
 * compares the listener it captured with the current field, so the results of a load superseded by
 * another load or by onInvalidate are dropped. A loaded ad is wired to one interaction listener
 * that forwards open, click, close and completion events, and show plays it once.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.pangle;

import android.app.Activity;
import android.content.Context;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.Map;

public class CustomEventVideoPangle extends CustomEventVideo
{
    /**
     * Computed per instance from the simple class name, which gives "CustomEventVideoPangle".
     */
    private final String logTag = CustomEventVideoPangle.class.getSimpleName();

    private CustomEventVideoListener listener;
    private TTFullScreenVideoAd fullScreenVideoAd;
    private Activity activity;

    private String appId;
    private String placementId;

    @Override
    @ProguardTarget
    public void load(Context context, final CustomEventVideoListener videoListener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings)
    {
        // The listener is stored before the context cast and the key check, so the INVALID_DATA
        // report and the identity checks in the load callbacks both see it. A non-Activity context
        // throws at the cast.
        listener = videoListener;
        activity = (Activity) context;

        // A missing key reports INVALID_DATA and returns without calling the SDK.
        if (!hasRequiredKeys(serverExtras)) {
            if (listener != null) {
                listener.onVideoAdFailedToLoad(logTag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        appId = serverExtras.get("aNAppId");
        placementId = serverExtras.get("video_placement_id");

        // The SDK is initialized on every load. The GDPR flag is 1 when the stored acceptance
        // status is true and 0 otherwise.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)                           // 使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .debug(true)                                    // 测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .supportMultiProcess(true)                      // 是否支持多进程，true支持
                .coppa(0)
                .setGDPR(SharedPrefUtil.getWasGDPRAcceptedStatus(activity) ? 1 : 0)
                .build()
        );

        // Requests a non-express full-screen video. The anonymous listener captures videoListener
        // for the identity checks below.
        TTAdSdk
                .getAdManager()
                .createAdNative(context)
                .loadFullScreenVideoAd(new AdSlot.Builder()
                        .setCodeId(placementId)
                        .isExpressAd(false)
                        .build(), new TTAdNative.FullScreenVideoAdListener() {

                    @Override
                    public void onError(int i, String s) {
                        // Load callbacks are dropped once onInvalidate() clears the field or a
                        // later load replaces it. Every SDK error becomes NETWORK_NO_FILL.
                        if (listener != videoListener) {
                            return;
                        }
                        if (videoListener != null) {
                            videoListener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                        }
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        // Caching is only printed to standard output; the load is reported from
                        // onFullScreenVideoAdLoad.
                        System.out.println("onFullScreenVideoCached");
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                        // For example, load(A) followed by load(B) before A's ad returns leaves
                        // the field equal to B, so A's ad is discarded and never replaces B's.
                        if (listener != videoListener) {
                            return;
                        }
                        // The ad is stored before onVideoAdLoaded, so a show() called from that
                        // callback finds it.
                        fullScreenVideoAd = ad;
                        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                        if (videoListener != null) {
                            videoListener.onVideoAdLoaded(logTag);
                        }

                    }
                });
    }

    private boolean hasRequiredKeys(Map<String, String> serverExtras) {
        // Only the presence of the keys is checked; a key mapped to null still passes.
        return serverExtras.containsKey("aNAppId") && serverExtras.containsKey("video_placement_id");
    }

    @Override
    public void show()
    {
        // With no loaded ad this does nothing. Clearing the field after showing lets each ad be
        // shown at most once.
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            fullScreenVideoAd = null;
        }
    }

    @Override
    public void onInvalidate()
    {
        // This stops the interaction callbacks, which read the field. Load callbacks compare
        // their captured parameter with the field and are dropped.
        fullScreenVideoAd = null;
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

    /**
     * One instance is shared by every loaded ad and reads the listener field when an event fires,
     * so after onInvalidate the events reach no listener.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onVideoAdOpened(logTag);
            }
        }

        @Override
        public void onAdVideoBarClick() {
            if (listener != null) {
                listener.onVideoAdClicked(logTag);
            }
        }

        @Override
        public void onAdClose() {
            if (listener != null) {
                listener.onVideoAdClosed(logTag);
            }
        }

        @Override
        public void onVideoComplete() {
            // Completion is forwarded with no reward data, unlike the rewarded adapter.
            if (listener != null) {
                listener.onVideoAdComplete(logTag);
            }
        }

        @Override
        public void onSkippedVideo() { }
    };
}
