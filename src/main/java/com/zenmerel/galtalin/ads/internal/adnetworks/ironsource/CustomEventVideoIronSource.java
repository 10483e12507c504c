/*
 * Loads and shows a full-screen video through IronSource's demand-only interstitial API for an
 * instance id from the server extras. load reads consent, checks the extras, sets consent and
 * mediation type, starts an advertiser-id lookup and arms a 40 s timeout. The lookup result calls
 * initAndLoad, which registers IronSourceInterstitialListener, initializes the SDK if this process
 * has not and requests the interstitial. The listener cancels the timeout and forwards events,
 * while showVideo uses playStarted so show acts once.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.ironsource;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CustomEventVideoIronSource extends CustomEventVideo {

    /**
     * Cleared by onInvalidate; callbacks and show check it for null, so later events are dropped.
     */
    private CustomEventVideoListener listener;
    private Context context;
    private Activity activity;

    /**
     * Per instance, unlike the rewarded adapter's static flag. Each load refreshes it from the
     * in-process flag and SharedPrefUtil, so each new process initializes once.
     */
    private boolean sdkInitialized = false;
    /**
     * Demand-only instance to load and show; "not_setuped" when the extras lack the key.
     */
    private String instanceId;
    private String appId;
    /**
     * Starts false and no load resets it, so show acts at most once in this object's life; once
     * true the timeout stays silent too.
     */
    private boolean playStarted;
    private Timer timeoutTimer;
    /**
     * Refreshed from preferences on each load and passed straight to IronSource.setConsent.
     */
    private static boolean gdprAccepted = false;
    /**
     * Static, so false in each new process and set by the first init from any instance of this
     * class.
     */
    private static boolean initCalledInProcess = false;

    @Override
    public void load(final Context context,
                     final CustomEventVideoListener customEventVideoListener,
                     final Map<String, Object> localExtras,
                     final Map<String, String> serverExtras ,final XmAdSettings overrideAdSettings) {

        XMCELog.d("IronSource_Video", "load");
        this.context = context;
        this.listener = customEventVideoListener;
        this.activity = (Activity)this.context;
        // Example: in a new process initCalledInProcess is false, so sdkInitialized is false and
        // init runs even if the stored flag is true; afterwards later loads get true && stored
        // flag.
        this.sdkInitialized = initCalledInProcess && SharedPrefUtil.getIronsourceInitStatus(this.context);
        SharedPrefUtil.getGDPRCountryStatus(this.context).booleanValue();
        // Consent is read before the extras are checked, but reaches the SDK only after they pass.
        gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);

        // A missing, null or empty "aNAppId" ends the load with INVALID_DATA before the lookup or
        // timer starts.
        if (!isValidExtras(serverExtras)) {
            XMCELog.d("IronSource_Video", "invalid extras");
            if (listener != null) listener.onVideoAdFailedToLoad("IronSource_Video", XmErrorCode.INVALID_DATA);
            return;
        }

        appId = serverExtras.get("aNAppId");
        this.activity = (Activity)this.context;
        this.sdkInitialized = initCalledInProcess && SharedPrefUtil.getIronsourceInitStatus(this.context);
        // Only an absent key gets "not_setuped"; a key mapped to null yields null.
        instanceId = serverExtras.containsKey("instanceId") ? serverExtras.get("instanceId") : "not_setuped";
        // Consent is set before the lookup, so init and load see it.
        if(gdprAccepted)
        {
            IronSource.setConsent(true);
        }
        else
        {
            IronSource.setConsent(false);
        }
        if(!SharedPrefUtil.getIsGaltaLinNextToShow(this.context))
        {
            IronSource.setMediationType("ironsource,adcolony,admob,amazon,applovin,chartboost,facebook,inmobi,maio,tapjoy,unity,vungle");
        }
        // fetches the advertiser id off the main thread, then initializes and loads
        advertiserIdTask.execute();

        // Fires after 40 s and reports NETWORK_NO_FILL on the main thread
        // unless show has acted. Load results and onInvalidate cancel it. A first init in
        // initAndLoad also cancels it, which leaves that load without a timeout.
        final Timer timer = new Timer();
        timeoutTimer = timer;
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The captured-timer check drops a fire from a timer that a later load
                        // replaced or a load result cleared.
                        if (timeoutTimer == timer && listener != null && !playStarted) {
                            timeoutTimer = null;
                            timer.cancel();
                            listener.onVideoAdFailedToLoad("IronSource_Video", XmErrorCode.NETWORK_NO_FILL);
                        }
                    }
                });
            }
        }, 40000);
    }

    /**
     * An AsyncTask executes only once, so a second load on the same object throws
     * IllegalStateException at execute.
     */
    private final AsyncTask<Void, Void, String> advertiserIdTask = new AsyncTask<Void, Void, String>(){
        @Override
        protected String doInBackground(Void... voids) {
            return IronSource.getAdvertiserId(context);
        }
        @Override
        protected void onPostExecute(String advertisingId) {
            // A null or empty advertising id falls back to the literal "userId".
            String userIdValue = TextUtils.isEmpty(advertisingId) ? "userId" : advertisingId;
            initAndLoad(appId, userIdValue);
        }
    };

    @Override
    public void show() {
        showVideo();
    }

    @Override
    public void pause(Context context) {
        // IronSource's lifecycle calls take an Activity; other contexts are ignored.
        if (context instanceof Activity) {
            IronSource.onPause((Activity) context);
        }
    }

    @Override
    public void resume(Context context) {
        if (context instanceof Activity) {
            IronSource.onResume((Activity) context);
        }
    }

    @Override
    public void onInvalidate() {
        // Clears the SDK's interstitial listeners before dropping the mediation listener and the
        // timeout.
        IronSource.removeInterstitialListener();
        IronSource.setISDemandOnlyInterstitialListener(null);

        listener = null;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    private boolean isValidExtras(Map<String,String> extras) {
        return extras.containsKey("aNAppId") && extras.get("aNAppId") != null && !extras.get("aNAppId").isEmpty();
    }

    /**
     * Runs on the UI thread from onPostExecute; registering the listener first lets the load
     * result reach this object.
     */
    private void initAndLoad(String aNAppId, String userId) {

        IntegrationHelper.validateIntegration(activity);
        IronSource.setISDemandOnlyInterstitialListener(new IronSourceInterstitialListener());
        IronSource.setUserId(userId);
        // Init covers all three ad units and writes the preference flag. Later loads skip it only
        // once this process has called init here.
        if (!sdkInitialized) {
            // Unlike the rewarded adapter, only the static flag is set, and after the init call;
            // this instance's sdkInitialized stays false.
            IronSource.initISDemandOnly(context, aNAppId, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
            initCalledInProcess = true;
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }

            saveInitStatus(true);
        }

        // The result arrives as onInterstitialAdReady or onInterstitialAdLoadFailed.
        IronSource.loadISDemandOnlyInterstitial(activity, instanceId);
    }

    /**
     * Maps SDK interstitial events to the mediation listener under the source "IronSource_Video",
     * ignoring the instance id s.
     */
    private class IronSourceInterstitialListener implements ISDemandOnlyInterstitialListener {
        @Override
        public void onInterstitialAdReady(String s) {

            XMCELog.d("IronSource_Video", "onInterstitial(video)AdReady");
            // A load result ends the timeout so it cannot report a second outcome.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            if (listener != null) {
                listener.onVideoAdLoaded("IronSource_Video");
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String s, IronSourceError ironSourceError) {
            XMCELog.d("IronSource_Video", "onInterstitial(video)AdLoadFailed " + ironSourceError.getErrorMessage());
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            // The source string carries the SDK error as "IronSource_Video::<code>::<message>",
            // while the code sent is NETWORK_NO_FILL.
            if (listener != null) listener.onVideoAdFailedToLoad("IronSource_Video::" + ironSourceError.getErrorCode() + "::" + ironSourceError.getErrorMessage(), XmErrorCode.NETWORK_NO_FILL);
        }

        @Override
        public void onInterstitialAdOpened(String s) {
            XMCELog.d("IronSource_Video", "onInterstitial(video)AdOpened");
            if (listener != null) listener.onVideoAdOpened("IronSource_Video");
        }

        @Override
        public void onInterstitialAdClosed(String s) {
            XMCELog.d("IronSource_Video", "onInterstitial(video)AdClosed");
            if (listener != null) listener.onVideoAdClosed("IronSource_Video");

        }

        @Override
        public void onInterstitialAdShowFailed(String s, IronSourceError ironSourceError) {
            XMCELog.d("IronSource_Video", "onInterstitial(video)AdShowFailed " + ironSourceError.getErrorMessage());
            // Reported on the calling thread, unlike the rewarded adapter, which posts show
            // failures to the main looper.
            if (listener != null) listener.onVideoAdFailedToPlay("IronSource_Video", XmErrorCode.NETWORK_FAILED_TO_PLAY);
        }

        @Override
        public void onInterstitialAdClicked(String s) {
            XMCELog.d("IronSource_Video", "onInterstitialAdClicked");
            if (listener != null ) listener.onVideoAdClicked("IronSource_Video");
        }
    }

    private void saveInitStatus(boolean status){
        SharedPrefUtil.saveIronsourceInitStatus(context,status);
    }

    /**
     * Shows a ready instance once; when none is ready it posts NETWORK_FAILED_TO_PLAY through
     * onVideoAdFailedToLoad. No started callback is sent, so the listener learns of playback from
     * onInterstitialAdOpened.
     */
    private void showVideo() {
        if (listener == null) return;
        if (IronSource.isISDemandOnlyInterstitialReady(instanceId)) {
            Log.e("IronSource_Video", "showFullscreen: IronSource.isInterstitialReady()= " + IronSource.isInterstitialReady());
            if (!playStarted) {
                playStarted = true;
                IronSource.showISDemandOnlyInterstitial(instanceId);
            }
        }else
        {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main looper, since onInvalidate or an earlier posted
                    // failure may have changed the state.
                    if (listener != null && !playStarted) {
                        playStarted = true;
                        listener.onVideoAdFailedToLoad("IronSource_Video", XmErrorCode.NETWORK_FAILED_TO_PLAY);
                    }
                }
            });
        }
    }

    /**
     * Does nothing; the timer and listener are released only in onInvalidate.
     */
    @Override
    public void destroy(Context context) {

    }
}
