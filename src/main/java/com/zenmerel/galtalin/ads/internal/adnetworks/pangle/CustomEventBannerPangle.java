/*
 * Loads one banner through TTAdSdk's express banner API and reports it through
 * CustomEventBannerListener. loadBanner casts the context to an Activity and checks two server
 * keys. It then initializes the SDK with the app id and a GDPR flag taken from SharedPrefUtil, and
 * requests a banner for the placement id. The first returned ad gets interactionListener and is
 * rendered, and its view is passed to onBannerLoaded. The listener and ad fields link these
 * asynchronous callbacks to onInvalidate, which destroys the ad and clears the listener.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.pangle;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.Map;

public final class CustomEventBannerPangle extends CustomEventBanner {
    public final String tag = CustomEventBannerPangle.class.getSimpleName();
    public CustomEventBannerListener listener;
    public Activity activity;


    public String appId;
    public String placementId;
    public TTNativeExpressAd ad;

    @ProguardTarget
    @Override
    public void loadBanner(
            @NonNull final Context context,
            @NonNull final CustomEventBannerListener customEventBannerListener,
            @Nullable final Map<String, Object> localExtras,
            @NonNull final Map<String, String> serverExtras,
            @Nullable final XmAdSettings adSettings) {

        // The cast runs before the listener is stored and before key validation, so a non-Activity
        // context throws ClassCastException instead of producing onBannerFailedToLoad.
        activity = (Activity) context;

        listener = customEventBannerListener;

        // Reports INVALID_DATA and stops before the SDK is initialized, so no request is made
        // without both keys.
        if (!hasRequiredKeys(serverExtras)) {
            if (listener != null) {
                listener.onBannerFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        appId = serverExtras.get("aNAppId");
        placementId = serverExtras.get("banner_placement_id");

        // Initialization runs on every loadBanner call, using this request's app id; the GDPR
        // value is 1 when the stored accepted status is true and 0 otherwise.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //Use TextureView for video playback
                        .debug(true)
                        .supportMultiProcess(true)
                        .coppa(0)
                        .setGDPR(SharedPrefUtil.getWasGDPRAcceptedStatus(activity) ? 1 : 0)
                        .build());

        // The AdSlot carries only the placement id as its code id.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .build();
        // The SDK's error code and message are discarded, so every load error reaches the caller
        // as NETWORK_NO_FILL.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onBannerFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is treated as no fill. When several ads arrive, only the
                // first is kept.
                if (ads == null || ads.size() == 0) {
                    if (listener != null) {
                        listener.onBannerFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
                    }
                    return;
                }

                ad = ads.get(0);
                // The interaction listener is set and render() is called before the view goes to
                // onBannerLoaded, so a later onRenderFail can report a failure after the load was
                // already announced.
                ad.setExpressInteractionListener(interactionListener);
                ad.render();
                if (listener != null) {
                    listener.onBannerLoaded(tag, ad.getExpressAdView());
                }
            }
        });
    }

    /**
     * The ad is destroyed and references are dropped. Callbacks that arrive later find a null
     * listener and are ignored.
     */
    @Override
    public void onInvalidate() {
        if (ad != null) {
            ad.destroy();
        }
        ad = null;
        listener = null;
    }


    public TTNativeExpressAd.ExpressAdInteractionListener interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            if (listener != null) {
                listener.onBannerClicked(tag);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            if (listener != null) {
                // The SDK's show event is reported to the caller as onBannerExpanded.
                listener.onBannerExpanded(tag);
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            if (listener != null) {
                listener.onBannerFailedToLoad(tag, XmErrorCode.NETWORK_FAILED_TO_PLAY);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            //返回view的宽高 单位 dp
        }
    };

    /**
     * Only presence is checked, so a key mapped to null or an empty string passes.
     */
    public final boolean hasRequiredKeys(@NonNull Map<String, String> serverParams) {
        return serverParams.containsKey("aNAppId")
                && serverParams.containsKey("banner_placement_id");
    }

}
