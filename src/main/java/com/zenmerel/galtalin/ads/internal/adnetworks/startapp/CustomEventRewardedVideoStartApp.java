/*
 * Loads and plays a StartApp rewarded video, forwarding load, display, click, close and completion
 * events to a CustomEventRewardedVideoListener. load validates the app id, initialises the SDK
 * with the stored consent flag, attaches a completion listener and starts loadAd in rewarded-video
 * mode; show plays the ad only when it is ready. The ad and listener fields are shared with the
 * anonymous callbacks, which check the listener for null, so clearing it in onInvalidate silences
 * late events.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.startapp;

import app.mediation.startapp.StartAppTargetingMapper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.Map;

public final class CustomEventRewardedVideoStartApp extends CustomEventRewardedVideo {

    /**
     * Passed as the source name in every listener callback, and prefixed to the SDK's message on
     * load failure as TAG::reason.
     */
    public final String TAG = CustomEventRewardedVideoStartApp.class.getSimpleName();

    public CustomEventRewardedVideoListener listener;
    public Context context;

    public String appId;
    /**
     * Static, so each valid load overwrites the consent flag for all instances of this class.
     */
    public static boolean gdprAccepted = false;

    public StartAppAd ad;

    @Override
    @ProguardTarget
    public void load(
            final Context context ,
            final CustomEventRewardedVideoListener customEventRewardedVideoListener ,
            Map<String, Object> localParameters   ,
            Map<String, String> serverParameters  ,
            final XmAdSettings xmAdSettings) {

        this.context  = context;
        listener = customEventRewardedVideoListener;

        // The app id must be present and non-empty before it reaches init.
        if ( isAppIdValid(serverParameters) ) {

            appId  = serverParameters.get("aNAppId");

            boolean isGDPR = SharedPrefUtil.getGDPRCountryStatus(this.context) ;
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

            // Requires an Activity context; any other kind throws ClassCastException before any
            // listener callback is made.
            StartAppSDK.init( (Activity)context, appId,false  );
            StartAppSDK.setUserConsent (context,
                    "EULA", System.currentTimeMillis(),
                    gdprAccepted);
            StartAppAd.disableSplash();

            /** prefetches the rewarded video. To show the Ad call "show()" */
            ad = new StartAppAd(context);

            // Completion arrives through this VideoListener, separate from the AdDisplayListener
            // attached in show, and it is the only place a reward item is sent.
            ad.setVideoListener(new VideoListener() {
                @Override
                public void onVideoCompleted() {
                    Log.d( TAG , "StartApp rewarded video ad completed successfully.");
                    if (listener != null) {
                        // StartApp gives no reward details, so the item is empty (type null,
                        // amount 0).
                        listener.onRwdVideoAdComplete(TAG, new XmRewardItem());
                    }
                }
            });

            AdEventListener adEventListener = new AdEventListener() {
                @Override
                public void onFailedToReceiveAd(Ad failedAd) {
                    Log.e(TAG, "onFailedToReceiveAd()");

                    // Here ad is the field, since the parameter is named failedAd; a null field
                    // makes show fall into its not-ready branch.
                    ad = null;
                    if (listener != null){
                        listener.onRwdVideoAdFailedToLoad(TAG+"::"+failedAd.getErrorMessage(), XmErrorCode.NETWORK_NO_FILL);
                    }
                }
                @Override
                public void onReceiveAd(Ad loadedAd) {
                    Log.d(TAG, "onReceiveAd()");
                    if (listener != null) {
                        listener.onRwdVideoAdLoaded(TAG);
                    }
                }

            };

            // Targeting preferences come from the mediation settings for the rewarded-video type;
            // the outcome arrives through adEventListener, not as a return value.
            ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new StartAppTargetingMapper().buildPreferences ( xmAdSettings, Ad.AdType.REWARDED_VIDEO), adEventListener );

        } else {
            // An absent or empty app id is reported as NETWORK_NO_FILL without initialising the
            // SDK.
            if ( listener != null ) {
                listener.onRwdVideoAdFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void show() {

        /** displays the prefetched rewarded video **/
        if (ad != null && ad.isReady()) {
            // Only built when the ad exists and reports ready, so show must follow
            // onRwdVideoAdLoaded; calling it earlier only logs.
            AdDisplayListener adDisplayListener = new AdDisplayListener() {

                @Override
                public void adNotDisplayed(Ad shownAd) {
                    Log.d(TAG, "StartApp rewarded video ad failed to display.");
                    if (listener != null) {
                        // Unlike the interstitial, a display failure is forwarded, with
                        // NETWORK_NO_FILL as the code.
                        listener.onRwdVideoAdFailedToPlay(TAG, XmErrorCode.NETWORK_NO_FILL);
                    }
                }

                @Override
                public void adHidden(Ad shownAd) {
                    Log.d(TAG, "StartApp rewarded video ad hidden.");
                    if (listener != null) {
                        listener.onRwdVideoAdClosed(TAG);
                    }
                }

                @Override
                public void adDisplayed(Ad shownAd) {
                    Log.d(TAG, "StartApp rewarded video ad displayed.");
                    if (listener != null){
                        listener.onRwdVideoAdOpened(TAG);
                    }
                }

                @Override
                public void adClicked(Ad shownAd) {
                    Log.d(TAG, "StartApp rewarded video ad clicked.");
                    if (listener != null){
                        listener.onRwdVideoAdClicked(TAG);
                    }
                }

            };
            ad.showAd(adDisplayListener);

        } else {
            Log.d(TAG, "Tried to show a StartApp rewarded video ad before it finished loading. Please try again.");
        }
    }

    @Override
    public void pause(Context context) {
        // Does nothing but log, so pause and resume have no effect on the ad.
        Log.e( TAG, "StartApp rewarded video ad does not provide pause method.");
    }

    @Override
    public void resume(Context context) {
        Log.e( TAG, "StartApp rewarded video ad does not provide resume method.");
    }

    @Override
    public void destroy(Context context) {
        // Drops the reference but, unlike onInvalidate, leaves the video listener and the listener
        // field in place, so callbacks from the StartAppAd can still reach the listener.
        if (ad != null) {
            ad = null;
        }
    }

    @Override
    public void onInvalidate() {
        if (ad != null) {
            // Detaching the video listener stops a later completion from producing a reward after
            // invalidation.
            ad.setVideoListener(null);
            ad = null;
        }
        listener = null;
    }

    public final boolean isAppIdValid(Map<String, String> serverParameters) {
        String id = serverParameters.get ( "aNAppId" );
        return id != null && !id.isEmpty();
    }
}
