/* Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.TTAdNative): every code id of an app has an ad. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    /** Pangle's "no ad" error code. */
    public static final int NO_AD = 20001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appId;

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Fills whenever the app id and the slot's code id are both non-empty, with no network
     * request. The SDK fills only when its server returns an ad.
     */
    private boolean hasAd(AdSlot slot) {
        return appId != null && !appId.isEmpty() && slot.codeId != null && !slot.codeId.isEmpty();
    }

    /**
     * Always delivers a list of exactly one ad on success.
     */
    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasAd(slot)) {
                    listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
                } else {
                    listener.onError(NO_AD, "no ad for code id " + slot.codeId);
                }
            }
        });
    }

    /**
     * Reports loaded and then cached in the same posted run, whereas the SDK reports cached only
     * after the video has downloaded.
     */
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasAd(slot)) {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                    listener.onFullScreenVideoCached();
                } else {
                    listener.onError(NO_AD, "no ad for code id " + slot.codeId);
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasAd(slot)) {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    listener.onRewardVideoCached();
                } else {
                    listener.onError(NO_AD, "no ad for code id " + slot.codeId);
                }
            }
        });
    }
}
