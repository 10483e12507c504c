/*
 * Loads one StartApp banner for the mediation layer and relays its events to the supplied
 * CustomEventBannerListener. loadBanner checks the app id, reads the size from local extras,
 * initialises the SDK with the stored consent flag, then builds, wires and shows a Banner;
 * onInvalidate later detaches it. The listener field is shared by these calls and the anonymous
 * callbacks, and each callback checks it for null, so events arriving after onInvalidate are
 * dropped.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.startapp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Map;

public class CustomEventBannerStartApp extends CustomEventBanner {

    public final String TAG = CustomEventBannerStartApp.class.getSimpleName();

    public CustomEventBannerListener listener;
    public Context context;

    public String appId;
    public int width, height;
    public Map<String, String> extras; // server extras.
    /**
     * Static, so every instance of this class shares it; each valid load overwrites it with the
     * value read from shared preferences before passing it as consent.
     */
    public static boolean gdprAccepted = false; //default false

    public Banner banner;

    @Override
    @ProguardTarget
    public void loadBanner(
            final Context context ,
            final CustomEventBannerListener customEventBannerListener ,
            Map<String, Object> localExtras , Map<String, String> serverExtras ,
            final XmAdSettings xmAdSettings) {

        this.context  = context;
        listener = customEventBannerListener;
        extras = serverExtras;

        // The app id must be present and non-empty before it reaches init.
        if ( isAppIdValid(serverExtras) ) {
            appId  = serverExtras.get("aNAppId");
            // Values go through toString, so an Integer 320 or the String "320" both give 320; a
            // missing key throws NullPointerException and non-numeric text throws
            // NumberFormatException, and no failure callback is sent for either.
            width  = Integer.parseInt(localExtras.get("ad_width").toString());
            height = Integer.parseInt(localExtras.get("ad_height").toString());

            boolean isGDPR = SharedPrefUtil.getGDPRCountryStatus(this.context) ;
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

            // The cast needs an Activity; any other Context throws ClassCastException here, after
            // the fields above are already set.
            StartAppSDK.init( (Activity)context, appId,false  );
            StartAppSDK.setUserConsent (context,
                    "EULA",
                    System.currentTimeMillis(),
                    gdprAccepted);
             StartAppAd.disableSplash();

            // Create StartApp banner ad.
            banner = new Banner(context);
            // Width and height go straight into ViewGroup.LayoutParams, so they are taken as
            // pixels or as the platform constants such as -1 for match-parent.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
            banner.setLayoutParams(layoutParams);

            banner.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    XMCELog.d(TAG, "StartApp banner ad loaded successfully.");
                    if (listener != null) {
                        listener.onBannerLoaded(TAG, view);
                    }
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    XMCELog.e(TAG, "StartApp banner ad failed to load.");
                    // Dropping the reference means a later onInvalidate skips hiding and detaching
                    // this banner.
                    banner = null;
                    if (listener != null){
                        listener.onBannerFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
                    }
                }

                @Override
                public void onImpression(View view) {
                }

                @Override
                public void onClick(View view) {
                    XMCELog.d(TAG, "StartApp banner ad clicked.");
                    if (listener != null) {
                        listener.onBannerClicked(TAG);
                    }
                }
            });

            banner.showBanner();

        } else {
            XMCELog.e( TAG, "StartApp Ad Failed. Invalid Extra");
            if ( listener != null )  {
                listener.onBannerFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
            }
        }

    }

    @Override
    public void onInvalidate() {
        XMCELog.d(TAG, "onInvalidate");
        // Clearing the banner listener before hiding stops further SDK callbacks reaching this
        // object; after a failed load the field is already null and only the listener is cleared.
        if (banner != null) {
            banner.setBannerListener(null);
            banner.hideBanner();
            banner = null;
        }
        listener = null;
    }

    public final boolean isAppIdValid(Map<String, String> serverExtras) {
        // A null map throws here; an absent key or an empty id both return false, which loadBanner
        // reports as NETWORK_NO_FILL.
        String id = serverExtras.get ( "aNAppId" );
        return id != null && !id.isEmpty();
    }

}
