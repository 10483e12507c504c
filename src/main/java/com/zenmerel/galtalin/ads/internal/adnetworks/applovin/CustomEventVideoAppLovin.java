/*
 * Wraps an AppLovin interstitial so the rest of the ad code can load and show it as a full-screen
 * video. load checks the app id, starts the SDK, creates a dialog with click, display and playback
 * listeners already attached, and asks the ad service to load the next ad for the zone. adReceived
 * stores the loaded ad in a field, and show renders that stored ad through the dialog. If show is
 * called with no stored ad, it reports NETWORK_INVALID_STATE instead. onInvalidate clears both the
 * ad and the listener.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.applovin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Map;

/**
 * Its fields connect load, the SDK callbacks and show.
 */
public final class CustomEventVideoAppLovin extends CustomEventVideo {

    public final String tag = CustomEventVideoAppLovin.class.getSimpleName();

    public CustomEventVideoListener listener;
    public AppLovinInterstitialAdDialog adDialog;
    /**
     * Set by adReceived and cleared by onInvalidate. show uses it to decide whether there is
     * anything to render.
     */
    public AppLovinAd ad;
    public Context context;
    /**
     * Static, so it is shared by every instance and overwritten on each load.
     */
    public static boolean gdprAccepted;
    public String appId;
    public String zoneId;

    public AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            Log.d(tag, "AppLovin : Video Ad Loaded of type = " + appLovinAd.getType());
            // Keeping the ad here is what lets show render it later.
            ad = appLovinAd;
            if (listener != null) {
                listener.onVideoAdLoaded(tag);
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            Log.e(tag, "AppLovin : Failed to load Video Ad. ErrorCode = " + errorCode);
            // 204 is AppLovin's no-fill code
            if (errorCode == 204) {
                Log.e(tag, "AppLovin Error - NO FILL");
            }
            if (listener != null) {
                // Every error code maps to NETWORK_NO_FILL; the raw code appears only in the id
                // string, for example "CustomEventVideoAppLovin::204".
                listener.onVideoAdFailedToLoad(tag + "::" + errorCode, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    };

    public AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            Log.d(tag, "AppLovin : Video Ad Clicked ");
            if (listener != null) {
                listener.onVideoAdClicked(tag);
            }
        }
    };

    public AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            Log.d(tag, "AppLovin : Video Ad displayed");
            if (listener != null) {
                listener.onVideoAdOpened(tag);
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {

            // The close event runs on the main thread, and listener is read at run time, so an
            // invalidate in between drops it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onVideoAdClosed(tag);
                    }
                }
            });
        }
    };

    public AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            Log.d(tag, "AppLovin : Video Ad start playing");
            if (listener != null) {
                listener.onVideoAdStartedPlaying(tag);
            }
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            Log.d(tag, "AppLovin : Video Ad finished playing");
            // The completion event fires only for a full watch; playback that stops early sends no
            // event.
            if (fullyWatched) {
                if (listener != null) {
                    listener.onVideoAdComplete(tag);
                }
            }
        }
    };

    @Override
    public void load(Context context, CustomEventVideoListener listener,
                        Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {

        this.context = context;
        this.listener = listener;

        boolean isGDPR = SharedPrefUtil.getGDPRCountryStatus(context);
        gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(context);

        // A missing or empty app id is reported as INVALID_DATA, before any SDK work.
        if (!isAppIdValid(serverExtras)) {
            if (this.listener != null) {
                this.listener.onVideoAdFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }

            return;
        }

        appId = serverExtras.get("aNAppId");
        // If serverExtras has no zone id, the fixed string below is used as the zone.
        if(serverExtras.containsKey("zoneId"))
            zoneId = serverExtras.get("zoneId");
        else {
            zoneId = "not_setuped";
        }

        AppLovinSdkSettings settings = new AppLovinSdkSettings();
        AppLovinSdk.initializeSdk(this.context);

        // Consent is applied before getInstance so the new SDK instance uses it.
        AppLovinPrivacySettings.setHasUserConsent(gdprAccepted, context);

        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(appId, settings, this.context);

        // The listeners are attached here, before loading, so show only needs the stored ad.
        adDialog = AppLovinInterstitialAd.create(appLovinSdk, this.context);
        adDialog.setAdClickListener(adClickListener);
        adDialog.setAdDisplayListener(adDisplayListener);
        adDialog.setAdVideoPlaybackListener(videoPlaybackListener);

        // A missing ad service is reported at once as NETWORK_NO_FILL; otherwise the result comes
        // back through adLoadListener.
        if (appLovinSdk.getAdService() != null) {
            appLovinSdk.getAdService().loadNextAdForZoneId(zoneId, adLoadListener);
        } else {
            Log.e(tag, "Applovin : applovin sdk service not ready");
            if (this.listener != null) {
                this.listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    public final boolean isAppIdValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey("aNAppId") && !serverExtras.get("aNAppId").isEmpty();
    }

    @Override
    public void show() {
        Log.d(tag, "AppLovin : Show Ad");
        // The dialog renders the exact ad object stored by adReceived.
        if (ad != null) {
            adDialog.showAndRender(ad);
        } else {
            Log.e(tag, "AppLovin Ads Not ready. Please load again.");
            if (listener != null) {
                listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_INVALID_STATE);
            }
        }
    }

    /**
     * pause, resume and destroy only log.
     */
    @Override
    public void pause(Context context) {
        Log.d(tag, "pause: AppLovin Fullscreen");
    }

    @Override
    public void resume(Context context) {
        Log.d(tag, "resume: AppLovin Fullscreen");
    }

    @Override
    public void destroy(Context context) {
        Log.d(tag, "destroy: Applovin AppLovin Fullscreen");
    }

    @Override
    public void onInvalidate() {
        // After this, show only logs, because both ad and listener are null.
        ad = null;
        listener = null;
    }
}
