/*
 * Loads and shows a rewarded video through IronSource's demand-only API for one instance id taken
 * from the server extras. load checks the extras, sets consent and mediation type, starts a
 * background advertiser-id lookup and arms a 40 s timeout. The lookup result calls initAndLoad,
 * which registers IronSourceRewardedListener, initializes the SDK when needed and requests the ad.
 * The timeout, the load callbacks and onInvalidate share timeoutTimer, and show relies on
 * playStarted so it acts once per load.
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
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class CustomEventRewardedVideoIronSource extends CustomEventRewardedVideo {

   private final String tag = CustomEventRewardedVideoIronSource.class.getCanonicalName();

    /**
     * Set by load and cleared by onInvalidate; every callback and show check it for null, so
     * events after invalidation are dropped.
     */
    private CustomEventRewardedVideoListener listener;
    private Context context;
    private Activity activity;

    /**
     * Demand-only instance to load and show; it becomes "not_setuped" only when the extras lack
     * the key.
     */
    private String instanceId;
    private String appId;
    /**
     * Reset by each load and set once show has started the video or reported it unavailable; while
     * true the timeout stays silent and show does nothing more.
     */
    private boolean playStarted;
    private Timer timeoutTimer;
    /**
     * Combined with the persisted flag from SharedPrefUtil on every load. The field starts false
     * in each process, so init runs once per process.
     */
    private static boolean sdkInitialized = false;
    private static boolean gdprAccepted = false;

    @Override
    public void load(final Context context,
                     final CustomEventRewardedVideoListener customEventRewardedVideoListener,
                     final Map<String, Object> localExtras,
                     final Map<String, String> serverExtras ,final XmAdSettings overrideAdSettings ) {

        this.context = context;
        this.listener = customEventRewardedVideoListener;
        playStarted = false;

        // A missing, null or empty "aNAppId", e.g. {"aNAppId": ""}, ends the load with
        // INVALID_DATA before any SDK call or timer.
        if (!isValidExtras(serverExtras)) {
            XMCELog.d(tag, "invalid extras");
            if (listener != null) listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            return;
        }
        appId = serverExtras.get("aNAppId");

        // A key mapped to null yields a null instanceId.
        instanceId = serverExtras.containsKey("instanceId") ? serverExtras.get("instanceId") : "not_setuped";
        System.out.println("***: DEBUG: instanceId: " + instanceId);
        // load expects an Activity context; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity)this.context;
        // Example: the first load in a process gives false && stored flag = false, so init runs;
        // later loads give true && true and skip it; a false stored flag makes init run again.
        sdkInitialized = sdkInitialized && SharedPrefUtil.getIronsourceInitStatus(this.context);

        SharedPrefUtil.getGDPRCountryStatus(this.context).booleanValue();
        gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);
        // Consent is set before the lookup starts, so it is in place when initAndLoad initializes
        // and loads.
        if(gdprAccepted)
        {
            IronSource.setConsent(true);
        }
        else
        {
            IronSource.setConsent(false);
        }

        // The mediation type is set only when SharedPrefUtil.getIsGaltaLinNextToShow returns
        // false.
        if(!SharedPrefUtil.getIsGaltaLinNextToShow(this.context))
        {
            IronSource.setMediationType("ironsource,adcolony,admob,amazon,applovin,chartboost,facebook,inmobi,maio,tapjoy,unity,vungle");
        }

        // fetches the advertiser id off the main thread, then initializes and loads
        advertiserIdTask.execute();

        // Fires after 40 s and reports NETWORK_NO_FILL on the main thread unless a play has
        // started. A load result or onInvalidate cancels it.
        // When this load performs the first init, initAndLoad cancels it too, so that load has no
        // timeout.
        final Timer timer = new Timer();
        timeoutTimer = timer;
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Comparing with the captured timer drops a fire from a timer that a later
                        // load replaced or a load result cleared; timer.cancel then ends the Timer
                        // thread.
                        if (timeoutTimer == timer && listener != null && !playStarted) {
                            timeoutTimer = null;
                            timer.cancel();
                            listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
                        }
                    }
                });
            }
        }, 40000);
    }

    /**
     * Created with the object, and an AsyncTask executes only once, so a second load on the same
     * object throws IllegalStateException at execute.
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
        showRewardedVideo();
    }

    @Override
    public void pause(Context context) {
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
        // Clears the SDK's rewarded listeners, then drops the mediation listener and cancels any
        // pending timeout.
        IronSource.removeRewardedVideoListener();
        IronSource.setISDemandOnlyRewardedVideoListener(null);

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
     * Runs on the UI thread from onPostExecute; the listener is registered before the load request
     * so its result reaches this object.
     */
    private void initAndLoad(String aNAppId, String userId) {
        IntegrationHelper.validateIntegration(activity);
        IronSource.setISDemandOnlyRewardedVideoListener(new IronSourceRewardedListener());
        IronSource.setUserId(userId);

        // Init covers the banner, interstitial and rewarded units at once. It runs once per
        // process here, and again after the persisted flag is reset.
        if (!sdkInitialized) {
            // The static flag is set before init so later loads in this process skip it, and
            // saveInitStatus stores the value load reads back.
            sdkInitialized = true;
            IronSource.initISDemandOnly(context, aNAppId, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            saveInitStatus(true);
        }

        IronSource.loadISDemandOnlyRewardedVideo(activity, instanceId);
    }


    private class IronSourceRewardedListener implements ISDemandOnlyRewardedVideoListener {
        @Override
        public void onRewardedVideoAdLoadSuccess(String s) {
            // A load result ends the timeout so it cannot report a second outcome.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            if (listener != null) {
                listener.onRwdVideoAdLoaded(tag);
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String s, IronSourceError ironSourceError) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            System.out.println("***: onRewardedVideoAdLoadFailed: " + ironSourceError.getErrorMessage());
            // Every SDK load error maps to NETWORK_NO_FILL; the message goes only to standard
            // output.
            if (listener != null) listener.onRwdVideoAdFailedToLoad(tag, XmErrorCode.NETWORK_NO_FILL);
        }

        @Override
        public void onRewardedVideoAdOpened(String s) {
            Log.e(tag, "onRewardedVideoAdOpened");
            if (listener != null) {
                Log.d(tag, "CustomEventRewardedVideoIronSource ++++++++ onRewardedVideoAdOpened");
                listener.onRwdVideoAdOpened(tag);
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String s) {
            Log.e(tag, "onRewardedVideoAdClosed");

            if (listener != null) listener.onRwdVideoAdClosed(tag);

        }

        @Override
        public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
            Log.e(tag, "onRewardedVideoAdShowFailed : " + ironSourceError.getErrorMessage());
            if (listener != null) {
                // Posted to the main looper, with the listener checked again there because
                // onInvalidate may clear it in between.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onRwdVideoAdFailedToPlay(tag, XmErrorCode.NETWORK_NO_FILL);
                    }
                });
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String s) {
            Log.e(tag, "onRewardedVideoAdClicked");
            if (listener != null ) listener.onRwdVideoAdClicked(tag);
        }

        @Override
        public void onRewardedVideoAdRewarded(String s) {
            Log.e(tag, "onRewardedVideoAdRewarded");
            // Each reward reports a new default XmRewardItem; the SDK's reward details are not
            // passed on.
            if (listener != null)  listener.onRwdVideoAdComplete(tag,new XmRewardItem());
        }
    }

    private void saveInitStatus(boolean status){
        SharedPrefUtil.saveIronsourceInitStatus(context,status);
    }

    /**
     * When the instance has an ad ready it reports the start and shows it; otherwise it posts one
     * NETWORK_FAILED_TO_PLAY. Both branches set playStarted, so later calls do nothing.
     */
    private void showRewardedVideo() {
        if (listener == null) return;
        if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
            if (!playStarted) {
                playStarted = true;
                // Sent before the SDK show call; playStarted also keeps a still-pending timeout
                // from firing.
                listener.onRwdVideoAdStartedPlaying(tag);
                IronSource.showISDemandOnlyRewardedVideo(instanceId);
            }
        }else
        {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && !playStarted) {
                        playStarted = true;
                        listener.onRwdVideoAdFailedToPlay(tag, XmErrorCode.NETWORK_FAILED_TO_PLAY);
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
