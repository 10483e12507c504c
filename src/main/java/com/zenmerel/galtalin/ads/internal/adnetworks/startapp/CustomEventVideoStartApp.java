/*
 * Adapts the StartApp SDK to the mediation layer's video custom-event contract. load starts the
 * SDK with the server-supplied app id and the stored GDPR acceptance, then requests a video ad.
 * This object is registered as the load, display and video-completion listener for that request.
 * Each SDK callback is forwarded to the CustomEventVideoListener captured in load, behind a null
 * check because onInvalidate clears that listener. show only displays an ad that reports ready,
 * while pause and resume are not supported and throw.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.startapp;

import app.mediation.startapp.StartAppTargetingMapper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.Map;

public final class CustomEventVideoStartApp extends CustomEventVideo implements VideoListener, AdEventListener, AdDisplayListener {
    public final String tag = CustomEventVideoStartApp.class.getSimpleName();
    public CustomEventVideoListener listener;
    public StartAppAd startAppAd;
    public Context context;
    public String appId;

    /**
     * Static, so the most recent load of any instance decides its value; it is only used to pass
     * consent to the SDK.
     */
    public static boolean gdprAccepted = false;


    @Override
    @ProguardTarget
    public void load(final Context context, final CustomEventVideoListener customEventVideoListener,
                        final Map<String, Object> localExtras,
                        final Map<String, String> serverExtras, XmAdSettings mAdSettings) {
        this.context = context;
        this.listener = customEventVideoListener;

        // Without a non-empty app id, nothing is initialized and the failure is reported with
        // NETWORK_NO_FILL.
        if (hasAppId(serverExtras)) {
            appId = serverExtras.get("aNAppId");

            // The GDPR country status is read but does not affect the consent passed on
            SharedPrefUtil.getGDPRCountryStatus(this.context).booleanValue();
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

            // The cast requires the passed Context to be an Activity; any other Context throws
            // ClassCastException before the listener is told anything.
            StartAppSDK.init((Activity) context, appId, false);
            // Consent is recorded with the current time as its timestamp and the stored GDPR
            // acceptance as its value, before any ad is requested.
            StartAppSDK.setUserConsent (
                    context,
                    "EULA",
                    System.currentTimeMillis(),
                    gdprAccepted);
            StartAppAd.disableSplash();

            startAppAd = new StartAppAd(context);
            // The video listener is set before loadAd so completion reaches onVideoCompleted; the
            // load result arrives through the AdEventListener argument, which is also this object.
            startAppAd.setVideoListener(this);
            startAppAd.loadAd(StartAppAd.AdMode.VIDEO, (new StartAppTargetingMapper()).buildPreferences(mAdSettings, Ad.AdType.VIDEO), this);
        } else {
            CustomEventVideoListener listener = this.listener;

            if (listener != null) {
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }


    }

    @Override
    public void show() {
        // Requires a prior successful load: startAppAd is null until load takes the app-id branch,
        // and again after a failed load, destroy or onInvalidate.
        if (startAppAd.isReady()) {
            startAppAd.showAd(this);
        } else {
            Log.d(tag, "Tried to show a StartApp video ad before it finished loading. Please try again.");
        }
    }

    @Override
    public void pause(Context context) {
        throw new UnsupportedOperationException("StartApp video ad does not provide pause method.");
    }

    @Override
    public void resume(Context context) {
        throw new UnsupportedOperationException("StartApp video ad does not provide resume method.");
    }

    @Override
    public void destroy(Context context) {
        // Only drops the reference; unlike onInvalidate, it leaves the video listener registered
        // and keeps the mediation listener.
        if (startAppAd != null) {
            startAppAd = null;
        }
    }

    @Override
    public void onInvalidate() {
        // The video listener is unregistered before the ad is dropped, and the mediation listener
        // is cleared so any remaining callbacks become no-ops.
        if (startAppAd != null) {
            startAppAd.setVideoListener(null);
            startAppAd = null;
        }

        listener = null;
    }


    /*
     * Utility method to check whether server parameters contain the key for an app ID.
     */
    public final boolean hasAppId(Map<String, String> serverExtras) {
        // The app id must be present and non-empty. A null map throws.
        String id = serverExtras.get("aNAppId");
        return id != null && !id.isEmpty();
    }

    @Override
    public void onReceiveAd(Ad ad) {
        Log.d(tag, "onReceiveAd()");


        // Copied into a local so the null check and the call see the same reference even if
        // onInvalidate clears the field in between.
        CustomEventVideoListener listener = this.listener;
        if (listener != null) {
            listener.onVideoAdLoaded(tag);
        }

    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        Log.e(tag, "onFailedToReceiveAd()");

        // A failed load discards the ad object, so a later show needs a new load first.
        startAppAd = null;
        CustomEventVideoListener listener = this.listener;
        if (listener != null) {
            // The SDK's error message is appended to the tag, e.g.
            // "CustomEventVideoStartApp::<message>", while the code stays NETWORK_NO_FILL.
            listener.onVideoAdFailedToLoad(tag + "::" + ad.getErrorMessage(), XmErrorCode.NETWORK_NO_FILL);
        }


    }


    // AdDisplayListener and VideoListener callbacks

    @Override
    public void adHidden(Ad ad) {
        Log.d(tag, "StartApp video ad hidden.");

        CustomEventVideoListener listener = this.listener;
        if (listener != null) {
            listener.onVideoAdClosed(tag);
        }
    }

    @Override
    public void adDisplayed(Ad ad) {
        Log.d(tag, "StartApp video ad displayed.");

        CustomEventVideoListener listener = this.listener;
        if (listener != null) {
            listener.onVideoAdOpened(tag);
        }
    }

    @Override
    public void adClicked(Ad ad) {
        Log.d(tag, "StartApp video ad clicked.");

        CustomEventVideoListener listener = this.listener;
        if (listener != null) {
            listener.onVideoAdClicked(tag);
        }
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        Log.d(tag, "StartApp video ad failed to display.");

        CustomEventVideoListener listener = this.listener;
        if (listener != null) {
            // A display failure is reported as a playback failure, using the same no-fill code as
            // load failures.
            listener.onVideoAdFailedToPlay(tag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onVideoCompleted() {
        Log.d(tag, "StartApp video ad completed successfully.");

        CustomEventVideoListener listener = this.listener;
        if (listener != null) {
            listener.onVideoAdComplete(tag);
        }
    }

}
