/*
 * Wraps AppLovin's incentivized interstitial so the rest of the ad code can load and show it as a
 * rewarded video. load reads the consent flag, checks the app id in serverExtras, starts the SDK,
 * creates the ad for the zone and preloads it; the outcome arrives through adLoadListener. show
 * then displays the ad and attaches the reward, playback, display and click listeners. A reward
 * reaches the listener only when rewardListener has already stored the verified reward map before
 * videoPlaybackEnded reports a full watch. Each callback checks listener for null, so after
 * onInvalidate the later SDK callbacks do nothing.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.applovin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Map;

/**
 * Keeps its state in fields across the two phases: load fills them, and show and the SDK callbacks
 * read them.
 */
public final class CustomEventRewardedVideoAppLovin extends CustomEventRewardedVideo {

    public final String tag = CustomEventRewardedVideoAppLovin.class.getSimpleName();
    public AppLovinIncentivizedInterstitial incentivizedAd;

    public CustomEventRewardedVideoListener listener;
    public Context context;
    /**
     * Static, so it is shared by every instance and overwritten by each call to load.
     */
    public static boolean gdprAccepted;
    public String appId;
    public String zoneId;
    /**
     * Holds the map from the last verified reward. It stays null until userRewardVerified runs,
     * and nothing shown here resets it to null.
     */
    public Map rewardData = null;

    /**
     * Receives the result of the preload started at the end of load.
     */
    public AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            Log.d(tag, "AppLovin : Rewarded Video Ad Loaded");
            if (listener != null) {
                listener.onRwdVideoAdLoaded(tag);
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            Log.e(tag, "AppLovin : Failed to Load rewarded video ad. ErrorCode = " + errorCode);
            // 204 is AppLovin's no-fill code
            if (errorCode == 204) {
                Log.e(tag, "AppLovin : Rewarded Video NO FILL");
            }
            if (listener != null) {
                // Every load failure is reported as NETWORK_NO_FILL, and the error code goes into
                // the id string, for example "CustomEventRewardedVideoAppLovin::204".
                listener.onRwdVideoAdFailedToLoad(tag + "::" + errorCode, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    };

    public AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            Log.d(tag, "AppLovin : Ad Clicked");
            if (listener != null) {
                listener.onRwdVideoAdClicked(tag);
                Log.d(tag, "AppLovin : Ad left application");
            }
        }
    };

    public AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            if (listener != null) {
                listener.onRwdVideoAdOpened(tag);
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {

            // Posts the close event to the main looper, so the listener runs on the UI thread
            // whatever thread the SDK used. The null check runs when the runnable executes, so an
            // onInvalidate between posting and running suppresses the callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRwdVideoAdClosed(tag);
                    }
                }
            });
        }
    };

    public AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            if (listener != null) {
                listener.onRwdVideoAdStartedPlaying(tag);
            }
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            Log.d(tag, "AppLovin videoPlaybackEnded - percentViewed:" + percentViewed);
            // Both conditions are needed: a full watch, and a verification that arrived earlier in
            // rewardListener.
            if(fullyWatched && rewardData!=null){
                try {
                    String currency = (String)rewardData.get("currency");
                    String strAmount = (String)rewardData.get("amount");
                    // The amount string is parsed as a float and rounded, so "2.5" becomes 3 and
                    // "10" stays 10. A missing or non-numeric amount throws, and control drops
                    // into the catch with no completion callback.
                    int amount = Math.round(Float.parseFloat(strAmount));
                    Log.d(tag, "AppLovin : Rewarded " + currency+" "+strAmount);
                    XmRewardItem rewardItem = new XmRewardItem(currency, amount);
                    if(listener!=null)
                        listener.onRwdVideoAdComplete(tag, rewardItem);
                } catch(Exception exc){
                    XmRewardItem rewardItem = new XmRewardItem("",0);
                }
            }
        }
    };

    public AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
            // Saves the server response so videoPlaybackEnded can build the reward from its
            // "currency" and "amount" entries.
            rewardData = map;
        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map map) {
            Log.d(tag, "AppLovin Reward validation request exceeded quota with response: " + map);
        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
            Log.d(tag, "AppLovin : Reward validation request was rejected with response: " + map);
        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
            Log.d(tag, "validationRequestFailed: AppLovin Rewarded");
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
            Log.d(tag, "AppLovin : User declined to view ad");
        }
    };

    /**
     * The listener is stored first so that the validation failure below can report through it.
     */
    @Override
    public void load(Context context, @NonNull CustomEventRewardedVideoListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {

        this.context = context;
        this.listener = listener;

        boolean isGDPR = SharedPrefUtil.getGDPRCountryStatus(context);
        gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(context);

        // A missing or empty app id is reported as INVALID_DATA, and load returns before touching
        // the SDK.
        if (!isAppIdValid(serverExtras)) {
            if (this.listener != null) {
                this.listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.INVALID_DATA);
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
        // Consent is set before getInstance so the SDK instance created next picks it up.
        AppLovinPrivacySettings.setHasUserConsent(gdprAccepted, context);

        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(appId, settings, this.context);
        incentivizedAd = AppLovinIncentivizedInterstitial.create(zoneId, appLovinSdk);

        // The result is delivered to adLoadListener, not returned here.
        incentivizedAd.preload(adLoadListener);
    }

    @Override
    public void show() {
        // Requires a load that passed validation, because incentivizedAd is only assigned there.
        // If the ad is not ready, nothing is shown and no listener is called.
        if (incentivizedAd.isAdReadyToDisplay()) {
            incentivizedAd.show(context, rewardListener, videoPlaybackListener, adDisplayListener, adClickListener);
        }
    }

    /**
     * pause, resume and destroy only log and leave the ad untouched.
     */
    @Override
    public void pause(Context context) {
        Log.d(tag, "pause: AppLovin Rewarded");
    }

    @Override
    public void resume(Context context) {
        Log.d(tag, "resume: AppLovin Rewarded");
    }

    @Override
    public void destroy(Context context) {
        Log.d(tag, "destroy: AppLovin Rewarded");
    }

    @Override
    public void onInvalidate() {
        this.listener = null;
    }

    /**
     * Returns true only when the "aNAppId" key exists and its value is not empty.
     */
    public final boolean isAppIdValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey("aNAppId") && !serverExtras.get("aNAppId").isEmpty();
    }
}
