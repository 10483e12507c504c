/*
 * Fetches a StartApp full-page interstitial and later displays it, turning SDK callbacks into
 * CustomEventInterstitialListener calls. loadInterstitial validates the app id, initialises the
 * SDK with the stored consent flag and starts loadAd; showInterstitial displays only once the held
 * StartAppAd reports ready, so a load must come first. The ad and listener fields are shared by
 * these methods and the anonymous listeners, and onInvalidate clears both so later SDK callbacks
 * find a null listener and do nothing.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.startapp;

import app.mediation.startapp.StartAppTargetingMapper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.Map;

public class CustomEventInterstitialStartApp extends CustomEventInterstitial {

    public static final String TAG = "CustomEventInterstitialStartApp";
    public static final String LOG_PREFIX = CustomEventInterstitialStartApp.class
            .getSimpleName() + " :: ";

    public Context context;
    public CustomEventInterstitialListener listener;
    public StartAppAd ad;

    public String appId;
    /**
     * Static and written on each valid load, so the last value read from shared preferences is
     * what every instance of this class holds.
     */
    public static boolean gdprAccepted = false;

    @Override
    @ProguardTarget
    public void loadInterstitial(
            Context context ,
            CustomEventInterstitialListener customEventInterstitialListener,
            Map<String, Object> localExtras ,
            Map<String, String> serverExtras  ,
            final XmAdSettings xmAdSettings) {

        Log.d(TAG, LOG_PREFIX+"loadInterstitial()");

        this.context  = context;
        listener = customEventInterstitialListener;
        if ( isAppIdValid( serverExtras) ) {

            appId  = serverExtras.get("aNAppId");

            boolean isGDPR = SharedPrefUtil.getGDPRCountryStatus(this.context) ;
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

            // The context must be an Activity or this cast throws ClassCastException; the listener
            // field is already set, but no failure callback is sent in that case.
            StartAppSDK.init( (Activity)context, appId,false  );
            StartAppSDK.setUserConsent (context,
                    "EULA", System.currentTimeMillis(),
                    gdprAccepted);
	         StartAppAd.disableSplash();

            /** prefetches the interstitial. To show the Ad call "showInterstitial()" */
            ad = new StartAppAd(context);
            // Turns off interstitials the SDK would show on its own, so display happens only
            // through showInterstitial.
            StartAppAd.disableAutoInterstitial(); //disable automatic intersitial.
            AdEventListener adEventListener = new AdEventListener() {

                @Override
                public void onReceiveAd(Ad loadedAd) {
                    Log.d(TAG, LOG_PREFIX+"onReceiveAd()");
                    if (listener != null) {
                        listener.onInterstitialLoaded(TAG);
                    }
                }
                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    Log.e(TAG, LOG_PREFIX+"onFailedToReceiveAd()");
                    // The qualified name is needed because the parameter named ad shadows the
                    // field; clearing the field sends a later showInterstitial into its not-ready
                    // branch.
                    CustomEventInterstitialStartApp.this.ad = null;
                    if (listener != null){
                        // The SDK's error text is appended to the tag as TAG::message, while the
                        // error code is NETWORK_NO_FILL whatever the cause.
                        listener.onInterstitialFailedToLoad(TAG+"::"+ad.getErrorMessage(), XmErrorCode.NETWORK_NO_FILL);
                    }
                }

            };

            // StartAppTargetingMapper builds preferences from the mediation ad settings for the
            // interstitial type; the result arrives later through adEventListener, not as a return
            // value.
            ad.loadAd(StartAppAd.AdMode.FULLPAGE, new StartAppTargetingMapper().buildPreferences ( xmAdSettings, Ad.AdType.INTERSTITIAL), adEventListener);

        } else {

            Log.e(TAG, LOG_PREFIX+"loadInterstitial() - invalid extra");
            if ( listener != null ) {
                listener.onInterstitialFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
            }

        }
    }

    @Override
    public void showInterstitial() {

        Log.d(TAG, LOG_PREFIX+ "showInterstitial()");

        /** displays the prefetched interstitial **/
        if (ad != null && ad.isReady()) {

            // Reached only with a non-null ad that the SDK reports ready; otherwise the else
            // branch only logs and the listener hears nothing.
            AdDisplayListener adDisplayListener = new AdDisplayListener() {

                @Override
                public void adNotDisplayed(Ad ad) {
                    // A display failure is only logged and not forwarded, so the caller gets
                    // neither a shown nor a dismissed callback.
                    Log.d(TAG, "StartApp interstitial ad failed to display.");
                }

                @Override
                public void adHidden(Ad ad) {
                    Log.d(TAG, "StartApp interstitial ad hidden.");
                    if (listener != null){
                        listener.onInterstitialDismissed(TAG);
                    }
                }

                @Override
                public void adDisplayed(Ad ad) {
                    Log.d(TAG, "StartApp interstitial ad displayed.");
                    if (listener != null){
                        listener.onInterstitialShown(TAG);
                    }
                }

                @Override
                public void adClicked(Ad ad) {
                    Log.d(TAG, "StartApp interstitial ad clicked.");
                    if (listener != null){
                        listener.onInterstitialClicked(TAG);
                    }
                }

            };
            ad.showAd(adDisplayListener);

        } else {
            Log.e(TAG, LOG_PREFIX + "StartApp mInterstitial is null");
        }

    }

    @Override
    public void onInvalidate() {
        Log.d(TAG, LOG_PREFIX+"onInvalidate");
        if (ad != null) {
            // Only the reference is dropped; the StartAppAd keeps its listeners, whose callbacks
            // then meet the null listener set below.
            ad = null;
        } else {
            Log.d(TAG, LOG_PREFIX + "StartApp mInterstitial is null");
        }
        listener = null;
    }

    public final boolean isAppIdValid(Map<String, String> extras) {
        // A null map throws; a missing or empty id returns false.
        String value = extras.get("aNAppId");
        return value != null && !value.isEmpty();
    }

}
