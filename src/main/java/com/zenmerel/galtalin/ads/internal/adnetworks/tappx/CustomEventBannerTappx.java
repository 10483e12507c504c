/*
 * Adapts Tappx banners to the mediation layer's banner custom-event contract. loadBanner first
 * applies the stored GDPR acceptance to the Tappx privacy manager. Then, given a non-empty app id,
 * it builds a TappxBanner sized from the requested width and height, turns off auto-refresh and
 * loads it, using a mapped AdRequest when the mapper produces one. Load, failure and click
 * callbacks are relayed to the listener captured in loadBanner, while expand and collapse are only
 * logged. onInvalidate destroys the banner and drops the listener, after which callbacks are
 * logged as having no listener.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.tappx;

import app.mediation.tappx.TappxRequestMapper;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.Tappx;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;

import java.util.Map;

public class CustomEventBannerTappx extends CustomEventBanner implements TappxBannerListener {

    public static final String TAG = CustomEventBannerTappx.class.getSimpleName();

/**
 * Static and overwritten on every load, so it holds the consent of the most recent load of any
 * instance.
 */
public static boolean gdprAccepted = false;

    public CustomEventBannerListener listener;

    public TappxBanner banner;

    @Override
    public void loadBanner(final Context context, final CustomEventBannerListener customEventBannerListener,
                           final Map<String, Object> localExtras,
                           final Map<String, String> serverExtras, XmAdSettings mAdSettings) {


        listener = customEventBannerListener;

             // Consent is applied before the app-id check, so it is set even when the load then
             // fails for lack of an app id.
             gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(context);
            Log.e(TAG, "GDPR_ACCEPTED_FLAG: " + gdprAccepted);

            if(gdprAccepted) {
                Tappx.getPrivacyManager(context).grantPersonalInfoConsent();
            } else {
                Tappx.getPrivacyManager(context).denyPersonalInfoConsent();
            }


        if (hasAppId(serverExtras)) {
            String appId = serverExtras.get("aNAppId");
            // localExtras must hold ad_height and ad_width whose string forms parse as int; a
            // missing key throws NullPointerException, and a non-numeric value throws
            // NumberFormatException.
            int adHeight = Integer.parseInt(localExtras.get("ad_height").toString());
            int adWidth = Integer.parseInt(localExtras.get("ad_width").toString());

            banner = new TappxBanner(context, appId);

            // Height is passed first, matching the parameter order of selectAdSize.
            TappxBanner.AdSize adSize = selectAdSize(adHeight, adWidth);

            banner.setAdSize(adSize);
            banner.setListener(this);
            // With auto-refresh off, the banner is loaded only by the explicit loadAd below.
            banner.setEnableAutoRefresh(false);

            AdRequest adRequest = new TappxRequestMapper().buildRequest(mAdSettings);

            // With no mapped request, the parameterless loadAd is used; otherwise the request's
            // test-ads flag is logged and the request is passed on.
            if(adRequest == null) {
                banner.loadAd();
            }
            else {
                XMCELog.d(TAG,"Tappx Banner Ads : isTesting ="+adRequest.isUseTestAds());
                banner.loadAd(adRequest);
            }

        } else {
            if (listener != null) {
                // A missing or empty app id is reported as INVALID_DATA, while Tappx load failures
                // use NETWORK_NO_FILL.
                listener.onBannerFailedToLoad(TAG, XmErrorCode.INVALID_DATA);
                Log.e(TAG, "loadBanner: onBannerFailedToLoad");
            }
        }
    }


    /**
     * Maps an exact width and height to one of three fixed Tappx sizes and falls back to
     * SMART_BANNER otherwise; e.g. width 320 and height 50 gives BANNER_320x50, while width 50 and
     * height 320, or 320 by 100, gives SMART_BANNER.
     */
    public final TappxBanner.AdSize selectAdSize(int bannerHeight, int bannerWidth) {

        TappxBanner.AdSize size;

        if (bannerWidth == 320 && bannerHeight == 50) {
            size = TappxBanner.AdSize.BANNER_320x50;
        } else if (bannerWidth == 300 && bannerHeight == 250) {
            size = TappxBanner.AdSize.BANNER_300x250;
        } else if (bannerWidth == 728 && bannerHeight == 90) {
            size = TappxBanner.AdSize.BANNER_728x90;
        } else {
            size = TappxBanner.AdSize.SMART_BANNER;
        }

        return size;
    }

    /*
     * Destroys the banner and drops the listener.
     */
    @Override
    public void onInvalidate() {
        XMCELog.d(TAG,"onInvalidate");
        if (banner != null) {
            banner.destroy();
        }
        listener = null;
    }


    /*
     * Utility method to check whether server parameters contain the key for an app ID.
     */
    public final boolean hasAppId(final Map<String, String> serverParams) {
        // The key must be present and its value non-empty; a key mapped to null throws
        // NullPointerException on isEmpty, and a null map throws as well.
        return serverParams.containsKey("aNAppId")
                && !serverParams.get("aNAppId").isEmpty();
    }

    @Override
    public void onBannerLoaded(TappxBanner tappxBanner) {

        XMCELog.d(TAG, "Tappx : banner ad loaded");
        Log.e(TAG, "Tappx : banner ad loaded");
        CustomEventBanner.CustomEventBannerListener bannerListener = this.listener;

        if (bannerListener != null) {
            // The loaded TappxBanner is passed to the listener together with the tag.
            bannerListener.onBannerLoaded(TAG, tappxBanner);
        } else {
            XMCELog.d(TAG, "Tappx : mCustomEventBannerListener is null");
            Log.e(TAG, "Tappx : mCustomEventBannerListener is null");
        }
    }

    @Override
    public void onBannerLoadFailed(TappxBanner tappxBanner, TappxAdError tappxAdError) {

        XMCELog.d(TAG, "Tappax : Banner ad failed to load " + tappxAdError);
        Log.e(TAG, "Tappax : Banner ad failed to load " + tappxAdError);
        CustomEventBanner.CustomEventBannerListener bannerListener = this.listener;

        if (bannerListener != null) {
            // The failure text is the tag plus the Tappx error's string form, e.g.
            // "CustomEventBannerTappx::<error>", always with NETWORK_NO_FILL.
            bannerListener.onBannerFailedToLoad(TAG + "::" + tappxAdError.toString(), XmErrorCode.NETWORK_NO_FILL);
        } else {
            XMCELog.e(TAG, "Tappx : mCustomEventBannerListener is null");
            Log.e(TAG, "Tappx : mCustomEventBannerListener is null");
        }
    }

    @Override
    public void onBannerClicked(TappxBanner tappxBanner) {

        XMCELog.d(TAG, "Tappax : banner ad clicked");
        Log.e(TAG, "Tappax : banner ad clicked");
        CustomEventBanner.CustomEventBannerListener bannerListener = this.listener;

        if (bannerListener != null) {
            bannerListener.onBannerClicked(TAG);
        } else {
            XMCELog.e(TAG, "Tappx : mCustomEventBannerListener is null");
            Log.e(TAG, "Tappx : mCustomEventBannerListener is null");
        }
    }

    @Override
    public void onBannerExpanded(TappxBanner tappxBanner) {

        XMCELog.d(TAG, "Tappax : banner expanded");
        Log.e(TAG, "Tappax : banner expanded");

    }

    @Override
    public void onBannerCollapsed(TappxBanner tappxBanner) {

        XMCELog.d(TAG, "Tappax : banner collapsed");
        Log.e(TAG, "Tappax : banner collapsed");

    }
}
