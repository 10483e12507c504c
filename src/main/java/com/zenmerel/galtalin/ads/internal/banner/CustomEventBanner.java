/*
 * Defines what a network-specific banner must provide to the adapter. loadBanner starts a load and
 * reports the outcome and later user events through CustomEventBannerListener. onInvalidate is
 * called when the adapter abandons or tears down the banner.
 */
package com.zenmerel.galtalin.ads.internal.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;

import java.util.Map;

public abstract class CustomEventBanner
{
    @ProguardTarget
    public static final String AD_WIDTH_KEY = "ad_width";

    @ProguardTarget
    public static final String AD_HEIGHT_KEY = "ad_height";

    /**
     * In CustomEventBannerAdapter, localExtras receives the adapter's serverParams map and
     * serverExtras receives the flattened per-network params.
     */
    @ProguardTarget
    public abstract void loadBanner(
            Context context,
            CustomEventBannerListener customEventBannerListener,
            Map<String, Object> localExtras,
            Map<String, String> serverExtras,
            XmAdSettings adSettings);


    //Callbacks from a custom event banner to its adapter
    @ProguardTarget
    public interface CustomEventBannerListener
    {
         void onBannerLoaded(String adNetworkName,final View banner);

         void onBannerFailedToLoad(String adNetworkName, @NonNull XmErrorCode errorCode);

         void onBannerClicked(String adNetworkName);

         void onLeaveApplication(String adNetworkName);

         void onBannerExpanded(String adNetworkName);

         void onBannerCollapsed(String adNetworkName);
    }

    /**
     * The adapter calls this on timeout, after any reported failure, and from its own invalidate.
     */
    @ProguardTarget
    public abstract void onInvalidate();
}
