/*
 * Adapts a MoPub interstitial to the video custom-event contract. load reads the ad unit id from
 * the server extras, initializes the MoPub SDK with it and copies the stored GDPR consent into
 * MoPub's personal info manager. It then creates and loads a MoPubInterstitial whose events the
 * inner InterstitialListener forwards to the stored CustomEventVideoListener. show plays the ad
 * only once MoPub reports it ready, and onInvalidate detaches the listener and destroys the
 * interstitial. load must run before show, because show reads the interstitial that load creates.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.mopub;

import app.util.AdLogger;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Map;

public final class CustomEventVideoMopub extends CustomEventVideo {
    /**
     * Serves as both the log tag and the source name passed to the listener; failure reports
     * extend it with "::" and details.
     */
    public final String tag = CustomEventVideoMopub.class.getSimpleName();
    public MoPubInterstitial interstitial;
    /**
     * Static, so every instance shares one value; each load overwrites it from shared preferences.
     */
    public static boolean gdprAccepted = false;
    public CustomEventVideoListener listener;
    public Context context;
    public Activity activity;

    @Override
    @ProguardTarget
    public void load(Context context, CustomEventVideoListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {
        this.context = context;
        this.listener = listener;

        // A missing ad unit key is reported as no fill and returns before the SDK or the
        // interstitial is touched.
        if (!hasAdUnitId(serverExtras)) {
            AdLogger.logConfig(tag + " : " + "invalid extras");
            this.listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
            return;
        }

        final String adUnitId = serverExtras.get("video_adunit_id");
        // The context must be an Activity, because MoPub initialization and the interstitial both
        // take an Activity; any other context throws ClassCastException here.
        this.activity = (Activity) context;


        final boolean onGdprCountry = SharedPrefUtil.getGDPRCountryStatus(this.context);
        // Consent is re-read on every load, so a preference change takes effect on the next
        // request.
        gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

        // The video ad unit id doubles as the SDK initialization id. No completion callback is
        // passed, so loading continues at once without waiting for initialization.
        final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adUnitId).build();
        MoPub.initializeSdk(this.activity, sdkConfiguration, null);
        final PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();

        // Consent is applied only when MoPub returns a manager; otherwise this step is skipped.
        if (personalInformationManager != null) {
            // Consent is set explicitly either way, so a value left over from an earlier load is
            // always replaced.
            if (gdprAccepted) {
                personalInformationManager.grantConsent();
            } else {
                personalInformationManager.revokeConsent();
            }
        }

        this.interstitial = new MoPubInterstitial(activity, adUnitId);

        // Without ad settings, the testing flag keeps MoPub's default.
        if (adSettings != null) {
            this.interstitial.setTesting(adSettings.isTesting());
        }

        // Set up listener for interstitial events.
        this.interstitial.setInterstitialAdListener(new InterstitialListener());

        // If a MoPub class is missing at runtime, load reports no fill instead of letting the
        // error propagate.
        try {
            // Fetch a new interstitial.
            AdLogger.logConfig(tag + " : " + "Load MoPub Video Ad");
            this.interstitial.load();
        } catch (NoClassDefFoundError e) {
            this.listener.onVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
        }
    }

    /**
     * If the ad is not ready, this only logs and no listener callback fires, so the caller gets no
     * failure signal.
     */
    @Override
    public void show() {
        // Show the interstitial.
        if (this.interstitial.isReady()) {
            this.interstitial.show();
        } else {
            Log.e(tag, "Tried to show a Mopub Video ad before it finished loading. Please try again.");
        }
    }

    /**
     * pause, resume and destroy only log; releasing the interstitial happens in onInvalidate.
     */
    @Override
    public void pause(Context context) {
        Log.d(tag, "pause: MoPub");
    }

    @Override
    public void resume(Context context) {
        Log.d(tag, "resume: MoPub");
    }

    @Override
    public void destroy(Context context) {
        Log.d(tag, "destroy: MoPub");
    }

    @Override
    public void onInvalidate() {
        // The listener is detached before destroy, so no callbacks reach the stale listener after
        // invalidation.
        if (this.interstitial != null) {
            this.interstitial.setInterstitialAdListener(null);
            this.interstitial.destroy();
        }
    }

    /**
     * Checks only that the key is present, so a key mapped to an empty or null value still passes.
     */
    public final boolean hasAdUnitId(Map<String, String> serverExtras) {
        return serverExtras.containsKey("video_adunit_id");
    }

    /**
     * Inner, non-static class, so it reads the enclosing instance's listener and tag at callback
     * time.
     */
    public class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {
        /**
         * Called when the requested interstitial has finished loading.
         */
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            Log.d(tag, "Mopub interstitial ad loaded successfully.");
            if (listener != null) {
                listener.onVideoAdLoaded(tag);
            }
        }

        /**
         * Called when the requested interstitial failed to load.
         */
        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            Log.e(tag, "Mopub Video ad failed to load.");
            // The failed interstitial is destroyed first. The failure message then joins the tag,
            // MoPub's integer code and the enum name with "::".
            if (interstitial != null) interstitial.destroy();

            if (listener != null) {
                listener.onVideoAdFailedToLoad(tag + "::" + errorCode.getIntCode() + "::" + errorCode.toString(), XmErrorCode.NETWORK_NO_FILL);
            }
        }

        /**
         * Called when the interstitial is being shown.
         */
        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            Log.d(tag, "Showing Mopub video ad.");
            if (listener != null) {
                listener.onVideoAdOpened(tag);
            }
        }

        /**
         * Called when the interstitial was clicked.
         */
        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            Log.d(tag, "Mopub video ad clicked.");
            if (listener != null) {
                listener.onVideoAdClicked(tag);
            }
        }

        /**
         * Called when the interstitial has been dismissed.
         */
        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            Log.d(tag, "Mopub video ad closed.");

            if (listener != null) {
                listener.onVideoAdClosed(tag);
            }
        }
    }
}
