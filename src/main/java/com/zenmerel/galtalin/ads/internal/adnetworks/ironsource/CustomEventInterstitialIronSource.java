/*
 * Loads and shows an ironSource demand-only interstitial and reports each stage to a
 * CustomEventInterstitialListener. loadInterstitial validates the app id, applies consent and
 * mediation-type settings, starts an AsyncTask that fetches the advertiser id, and arms a timeout.
 * The task's onPostExecute sets the user id, initializes the SDK if this instance sees no prior
 * init, and requests the ad for the instance id. DemandOnlyInterstitialListener cancels the
 * timeout on load results and relays lifecycle events, while showInterstitial shows only a ready
 * ad. The listener, timer and showRequested fields are shared by these paths and the main-thread
 * posts, and onInvalidate clears the listener and timer.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.ironsource;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A {@link CustomEventInterstitial} to request interstitial ads from the ironSource SDK.
 */
public class CustomEventInterstitialIronSource
        extends CustomEventInterstitial {
    private final String logTag = CustomEventInterstitialIronSource.class.getCanonicalName();
    private String instanceId;
    /**
     * Holds the current timeout; the timer task compares its own timer with this field to know
     * whether it is still the live one.
     */
    private Timer timeoutTimer;
    /**
     * Set once a show is attempted or a not-ready failure is reported; it blocks a second show and
     * silences the timeout.
     */
    private boolean showRequested;
    private static boolean gdprAccepted = false;
    /**
     * Set only in initDemandOnlyAndLoad, so an init done by the banner adapter does not count
     * here.
     */
    private static boolean initCalledInProcess = false;
    /**
     * This is per instance, refreshed from an in-process flag and the same persisted flag the
     * banner adapter uses.
     */
    private boolean initialized = false;
    private String appId;

    //region Constants
    private final static String AD_NETWORK_ID_KEY = "instanceId";
    private final static String APP_ID_KEY = "aNAppId";
    //endregion


    //region Member variables.
    private Activity activity;
    private Context context;

    /*
     * The adapter has references to the activity and listener in order to forward load, fail,
     * show and click callbacks for the ad network.
     */
    private CustomEventInterstitialListener listener;
    //endregion

    @Override
    public void loadInterstitial(final Context context,
                                 final CustomEventInterstitialListener customEventListener,
                                 final Map<String, Object> localExtras,
                                 final Map<String, String> extras,
                                 final XmAdSettings adSettings) {
        XMCELog.d(logTag, "load");
        this.context = context;
        listener = customEventListener;
        showRequested = false;
        // A missing, null or empty app id fails with INVALID_DATA before any SDK call or timer is
        // started.
        if (!hasAppId(extras)) {
            XMCELog.d(logTag, "invalid extras");
            if (listener != null) {
                listener.onInterstitialFailedToLoad(logTag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        appId = extras.get(APP_ID_KEY);
        // The context must be an Activity, otherwise this cast throws.
        activity = (Activity) this.context;

        // Without an instance id the fixed placeholder string is used as the id for load, ready
        // and show calls.
        if (extras.containsKey(AD_NETWORK_ID_KEY)) {
            instanceId = extras.get(AD_NETWORK_ID_KEY);
        } else {
            instanceId = "not_setuped";
        }

        // True only when this class already called init in this process and the persisted flag is
        // still true.
        initialized = initCalledInProcess && SharedPrefUtil.getIronsourceInitStatus(this.context);

        SharedPrefUtil.getGDPRCountryStatus(this.context).booleanValue();
        gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);
        if (gdprAccepted) {
            IronSource.setConsent(true);
        } else {
            IronSource.setConsent(false);
        }
        if (!SharedPrefUtil.getIsGaltaLinNextToShow(this.context)) {
            IronSource.setMediationType("ironsource," +
                    "adcolony," +
                    "admob," +
                    "amazon," +
                    "applovin," +
                    "chartboost," +
                    "facebook," +
                    "inmobi," +
                    "maio," +
                    "tapjoy," +
                    "unity," +
                    "vungle");
        }

        // An AsyncTask runs only once, so a second loadInterstitial on the same instance throws
        // IllegalStateException here.
        advertiserIdTask.execute();
        // The local reference lets the posted check tell this timer apart from a later one or from
        // a cleared field.
        final Timer timer = new Timer();
        timeoutTimer = timer;
        // The timeout is 40000 ms, or 40 s, and reports no fill on the main thread unless a show
        // has already been requested or the timer was cancelled by a load result or by first-time
        // init.
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // E.g. if onInterstitialAdReady has already set timeoutTimer to null, the
                        // comparison fails and no failure is reported.
                        if (timeoutTimer == timer && listener != null && !isShowRequested()) {
                            timeoutTimer = null;
                            timer.cancel();
                            listener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                        }
                    }
                });
            }
        }, 40000);
    }


    @Override
    public void showInterstitial() {
        XMCELog.d(logTag, "show");

        // Showing only happens once the SDK reports the instance ready; otherwise a failure is
        // posted instead.
        showIfReady();
    }

    @Override
    public void onInvalidate() {
        XMCELog.d(logTag, "onInvalidate");

        // Detaching the SDK listeners and nulling the listener stop further callbacks from
        // reaching the mediation layer.
        IronSource.removeInterstitialListener();
        IronSource.setISDemandOnlyInterstitialListener(null);
        listener = null;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * The advertiser id is fetched on a background thread; onPostExecute runs on the main thread,
     * so init and load start there.
     */
    private final AsyncTask<Void, Void, String> advertiserIdTask =
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(final Void... params) {
                    return fetchAdvertiserId();
                }

                @Override
                protected void onPostExecute(final String advertisingId) {
                    // A null or empty advertiser id falls back to the literal user id "userId".
                    if (TextUtils.isEmpty(advertisingId)) {
                        initDemandOnlyAndLoad(appId, "userId");
                    } else {
                        initDemandOnlyAndLoad(appId, advertisingId);
                    }
                }

                private String fetchAdvertiserId() {
                    return IronSource.getAdvertiserId(context);
                }
            };

    /**
     * Called from onPostExecute, so by then the timeout may already have fired or the adapter may
     * have been invalidated.
     */
    private void initDemandOnlyAndLoad(String appKey, String userId) {
        IntegrationHelper.validateIntegration(activity);

        // The listener is registered before init and load so no ready or failure callback is
        // missed.
        IronSource.setISDemandOnlyInterstitialListener(new DemandOnlyInterstitialListener());
        IronSource.setUserId(userId);
        if (!initialized) {
            IronSource.initISDemandOnly(context, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
            initCalledInProcess = true;
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            // The flag is persisted right after init is called. Each IronSource adapter trusts it
            // only once it has called init itself in this process.
            saveInitStatus(true);
        }
        // The load request is sent whether or not init ran in this call.
        IronSource.loadISDemandOnlyInterstitial(activity, instanceId);
    }

    private void showIfReady() {
        // After onInvalidate the listener is null and a show request is ignored.
        if (listener != null) {
            if (IronSource.isISDemandOnlyInterstitialReady(instanceId)) {
                if (!showRequested) {
                    showRequested = true;
                    IronSource.showISDemandOnlyInterstitial(instanceId);
                }
            } else {
                // The not-ready report is posted to the main thread and sent only once, since it
                // sets showRequested, which also silences the timeout.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && !isShowRequested()) {
                            setShowRequested(true);
                            listener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_FAILED_TO_PLAY);
                        }
                    }
                });

            }
        }
    }

    private void saveInitStatus(boolean initialized) {
        SharedPrefUtil.saveIronsourceInitStatus(context, initialized);
    }

    //region Private methods.
    private boolean hasAppId(Map<String, String> extras) {
        // Requires the key, a non-null value and a non-empty value; e.g. an empty app id string
        // fails the check.
        return (extras.containsKey(APP_ID_KEY) &&
                extras.get(APP_ID_KEY) != null &&
                !extras.get(APP_ID_KEY).isEmpty());
    }
    //endregion

    //region Interstitial callbacks.
    private class DemandOnlyInterstitialListener implements ISDemandOnlyInterstitialListener {

        @Override
        public void onInterstitialAdReady(final String instanceId) {
            XMCELog.d(logTag, "onInterstitialAdReady");
            // The timeout is cancelled before notifying, so a ready ad is never also reported as a
            // timeout no fill.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            if (listener != null) {
                listener.onInterstitialLoaded(logTag);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(final String instanceId,
                                               final IronSourceError error) {
            XMCELog.d(logTag, "onInterstitialAdLoadFailed. " + error.getErrorMessage());
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            if (listener != null) {
                // The SDK code and message are joined to the tag with "::", and the error is
                // reported as NETWORK_NO_FILL.
                listener.onInterstitialFailedToLoad(logTag + "::" + error.getErrorCode() + "::" + error.getErrorMessage(), XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onInterstitialAdOpened(final String instanceId) {
            XMCELog.d(logTag, "onInterstitialAdOpened");
            if (listener != null) {
                listener.onInterstitialShown(logTag);
            }
        }

        @Override
        public void onInterstitialAdShowFailed(final String instanceId,
                                               final IronSourceError error) {
            // Show failures are logged and forwarded to the listener.
            XMCELog.d(logTag, "onInterstitialAdShowFailed " + error.getErrorMessage());
            if (listener != null) {
                // This goes through the load-failure callback with NETWORK_FAILED_TO_PLAY, since
                // the listener has no separate show-failure method.
                listener.onInterstitialFailedToLoad(logTag, XmErrorCode.NETWORK_FAILED_TO_PLAY);
            }
        }

        @Override
        public void onInterstitialAdClicked(final String instanceId) {
            XMCELog.d(logTag, "onInterstitialAdClicked");
            if (listener != null) {
                listener.onInterstitialClicked(logTag);
            }
        }

        @Override
        public void onInterstitialAdClosed(final String instanceId) {
            XMCELog.d(logTag, "onInterstitialAdClosed");
            if (listener != null) {
                // Closing the ad is reported as a dismissal; the timeout was already cleared when
                // the ad became ready.
                listener.onInterstitialDismissed(logTag);
            }
        }
    }
    //endregion

    private boolean isShowRequested() {
        // Read by the main-thread runnables posted from the timeout and from showIfReady.
        return showRequested;
    }

    private void setShowRequested(boolean showRequested) {
        this.showRequested = showRequested;
    }
}
