/*
 * Runs the ad SDK's startup and tracking as a process-wide singleton. initialize stores the ids,
 * creates the activity tracker and fetches the advertising device id on a background thread.
 * SetupDeviceIdListener then posts SetupRunnable to the main thread, which saves the ids, calls
 * initSdk, fires the install tracker and registers the tracker. initSdk sends the init request
 * and, on success, writes banner refresh settings, per-network parameters and the mediation flag
 * to shared preferences. The setters persist consent and id values, while the in-memory banner
 * fields and the collected network map affect later saves.
 */
package app.ads.banner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import app.ads.response.NetworkEntry;
import app.ads.response.NetworkParam;
import app.mediation.network.ConfigFetcher;
import app.mediation.network.InitManager;
import app.ads.network.model.AdNetworkList;
import app.ads.network.model.AdNetworkParams;
import app.ads.network.model.BannerConfig;
import app.ads.network.model.InitListener;
import app.ads.network.model.InitResponse;
import app.ads.network.model.MediationScenarios;
import app.ads.tracking.TrackerRequest;
import app.ads.tracking.TrackerResponseHandler;
import app.util.AdLogger;
import app.util.AdvertisingIdHelper;
import app.util.ObjectStorage;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.internal.adnetworks.vungle.XmVungleInitializer;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class XmSdkSetup {
    /**
     * Volatile so that a thread taking the unsynchronized fast path in getInstance sees a fully
     * constructed object and not a partly initialized one.
     */
    public static volatile XmSdkSetup instance;
    /**
     * Created by initialize and registered with the Application by SetupRunnable, so it stays null
     * until initialize has been called.
     */
    public ActivityTracker lifecycleTracker;

    public String appId;
    public String pubId;
    /**
     * Built up by storeNetworkParams and read by checkNetworkParams; it stays null until a
     * matching network entry arrives in an init response.
     */
    public HashMap<String, String> networkParams;

    /**
     * A value of 0 means the app never set a refresh time, which lets saveBannerDetails use the
     * server's values; setBannerRefreshTime only ever stores 15 to 60.
     */
    public int bannerRefreshSeconds = 0;
    public boolean bannerAutoRefresh = true;

    /**
     * The setters overwrite these flags and initSdk reads the two GDPR values back; the atomics
     * give visibility across the main, worker and network callback threads.
     */
    public AtomicBoolean gdprSet = new AtomicBoolean(false);
    public AtomicBoolean gdprInCountry = new AtomicBoolean(false);
    public AtomicBoolean gdprAccepted = new AtomicBoolean(false);

    public AtomicBoolean ccpaSet = new AtomicBoolean(false);
    public AtomicBoolean ccpaInCountry = new AtomicBoolean(false);
    public AtomicBoolean ccpaAccepted = new AtomicBoolean(false);

    public static XmSdkSetup getInstance() {
        if (instance == null) {
            synchronized (XmSdkSetup.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (instance == null) {
                    instance = new XmSdkSetup();
                }
            }
        }
        return instance;
    }

    public interface DeviceIdCallback {
        // This method will be called when the device ID is loaded
        void onDeviceIdLoaded(String deviceId);
    }

    /**
     * Stores the ids first, because the activity tracker's callbacks build tracker URLs from pubId
     * and appId.
     */
    public void initialize(final Application application, final String pubId, final String appId) {
        this.appId = appId;
        this.pubId = pubId;

        lifecycleTracker = new ActivityTracker();
        final Context context = application.getApplicationContext();

        // The returned value is ignored; the work continues when the callback receives the id and
        // SetupDeviceIdListener posts SetupRunnable to the main thread.
        fetchDeviceIdAsync(context, new SetupDeviceIdListener(this, application, pubId, appId, context));
    }

    /**
     * When mediationScenarios is null, only the flag is written and any comparator object stored
     * earlier is left in place.
     */
    public final void saveSdkConfig(Context context, MediationScenarios mediationScenarios) {
        // when mediationScenarios is null, the next ad to be shown will be from the mediation SDK itself
        // when the comparator is enabled, the next ad to be shown will be from a third party network
        if (mediationScenarios == null) {
            SharedPrefUtil.saveIsGaltaLinNextToShow(context, true);
        } else {
            if (mediationScenarios.getEnabled()) {
                SharedPrefUtil.saveIsGaltaLinNextToShow(context, false);
            } else {
                // when the comparator is disabled, the next ad to be shown will be from the mediation SDK itself
                SharedPrefUtil.saveIsGaltaLinNextToShow(context, true);
            }

            // save comparator object
            ObjectStorage.saveObject(context, "COMPARATOR_DATA", mediationScenarios);
            System.out.println("***: " + mediationScenarios.toString());
        }
    }

    /**
     * A new InitManager is made per call, so each call sends a fresh request and the result is
     * handled only in the listener below.
     */
    public final void initSdk(final Context context, String pubId, String appId, String deviceId) {

        InitManager initManager = new InitManager(new ConfigFetcher());

        // Re-saves the current GDPR values and marks gdprSet true even if the app never called
        // setGdprConsent, in which case both stored values are false.
        setGdprConsent(context, gdprInCountry.get(), gdprAccepted.get());

        AdNetworkParams adNetworkParams = new AdNetworkParams
                .AdNetworkParamsBuilder()
                .setPubId(pubId)
                .setAppId(appId)
                .setDeviceId(deviceId)
                .build();

        // A null from the builder is treated as invalid ids, and initialization stops before any
        // network request is made.
        if (adNetworkParams == null) {
            AdLogger.logError("Invalid appId or pubId");
            return;
        }

        initManager.forwardNetworkRequest(adNetworkParams, new InitListener() {
            @Override
            public void onSuccess(final InitResponse response) {
                AdLogger.logConfig("Init :: success");

                // With a null response nothing is saved from the server, yet the two calls after
                // this branch still run.
                if (response != null) {
                    saveBannerDetails(context, response.getBannerConfig());

                    AdNetworkList adNetworkList = response.getAdNetworks();
                    if (adNetworkList != null && adNetworkList.getAdNetworks() != null) {
                        for (NetworkEntry entry : adNetworkList.getAdNetworks()) {
                            List<NetworkParam> networkParams = entry.getParams().getItems();

                            // Names are lowercased, so matching ignores case, and any name not
                            // listed here is skipped. Of these entries, only the last case stores
                            // parameters that a later step uses.
                            switch (entry.getName().toLowerCase()) {
                                case "adcolony":
                                    configureNetworks(networkParams);
                                    break;

                                case "applovin":
                                    AdLogger.logConfig("Initializing AppLovin SDK");
                                    applyNetworkAppId(networkParams);
                                    break;

                                case "inmobi":
                                    reset();
                                    break;

                                case "vungle":
                                    storeNetworkParams(networkParams);
                                    break;
                            }
                        }
                    }

                    // Mediation settings are saved after the network loop, so the next-to-show
                    // flag is written last for each successful response.
                    MediationScenarios mScenario = response.getMediationScenarios();
                    saveSdkConfig(context, mScenario);
                } else {
                    AdLogger.logError("init response is null");
                }

                // Runs after the loop, so any parameters gathered from this response are passed to
                // the initializer in one map; the IronSource init status is then set to false.
                checkNetworkParams(context);
                resetIronSourceStatus(context);
            }

            @Override
            public void onFailure(XmErrorCode errorCode) {
                AdLogger.logError("Init :: failure - " + errorCode.toString());
            }
        });
    }

    /**
     * Hands the Vungle params gathered by storeNetworkParams to its initializer, which stores the
     * placement ids the Vungle adapters start with.
     */
    public final void checkNetworkParams(Context context) {
        if (networkParams != null) {
            new XmVungleInitializer().initialize(context, networkParams);
        }
    }

    public final void resetIronSourceStatus(Context context) {
        SharedPrefUtil.saveIronsourceInitStatus(context, false);
    }

    /**
     * The map is created on first use and kept for the life of the instance, so repeated calls
     * merge into it, and a duplicate key keeps the value of the last call.
     */
    public final void storeNetworkParams(List<NetworkParam> networkParams) {
        if (this.networkParams == null) {
            this.networkParams = new HashMap<>();
        }

        for (NetworkParam param : networkParams) {
            this.networkParams.put(param.getKey(), param.getValue());
        }
    }

    public final void reset() {
    }

    /**
     * The load timeout is saved on its own, whatever refresh values are chosen below.
     */
    public final void saveBannerDetails(Context context, BannerConfig mod) {
        AdLogger.logConfig("save Banner details");
        // The server's banner load timeout is what CustomEventBannerAdapter's load timer reads.
        if (mod != null && mod.loadTimeoutTime != null) {
            SharedPrefUtil.saveBannerLoadTimeoutTime(context, mod.loadTimeoutTime);
        }
        // Which values are written depends on whether the app set its own refresh time. The first
        // argument to saveBannerRefreshDetails is true only when the server's config supplied
        // them.
        if (bannerRefreshSeconds == 0) {
            if (mod == null) {
                AdLogger.logConfig("save Banner details. bannerInfo == null");
                SharedPrefUtil.saveBannerRefreshDetails(context, false, bannerAutoRefresh, bannerRefreshSeconds);
            } else {
                AdLogger.logConfig("save Banner details. bannerInfo != null");
                // A missing server flag falls back to the app's bannerAutoRefresh value, which is
                // true by default.
                Boolean refreshEnabled = mod.getRefreshEnabled();
                if (refreshEnabled == null) {
                    refreshEnabled = bannerAutoRefresh;
                }

                Integer refreshTime = mod.getRefreshTime();
                // A missing server refresh time defaults to 30 seconds; for example, a config with
                // refreshEnabled=false and no time saves (true, false, 30).
                int refreshTimeNotNull = 30;
                if (refreshTime == null) {
                    refreshTime = refreshTimeNotNull;
                }

                SharedPrefUtil.saveBannerRefreshDetails(context, true, refreshEnabled, refreshTime);
            }
        } else {
            // The app's choice wins over the server's values: after setBannerRefreshTime(20), the
            // saved values are (false, bannerAutoRefresh, 20) even when the server sends a time.
            SharedPrefUtil.saveBannerRefreshDetails(context, false, bannerAutoRefresh, bannerRefreshSeconds);
        }
    }

    public final void applyNetworkAppId(List<NetworkParam> appLovinParameters) {
        for (NetworkParam param : appLovinParameters) {
            if (param.getKey().equals("aNAppId")) {
                param.getValue();
                break;
            }
        }
    }

    public final void configureNetworks(List<NetworkParam> networkParams) {
        for (NetworkParam param : networkParams) {
            switch (param.getKey()) {
                case "aNAppId":
                    param.getValue();
                    break;
                case "video_zone_id":
                    param.getValue();
                    break;
                case "rewarded_video_zone_id":
                    param.getValue();
                    break;
            }
        }
    }

    public final void savePubIdAppId(Context context, String pubId, String appId) {
        SharedPrefUtil.savePubIdAppIdInSharedPref(context, pubId, appId);
    }

    /**
     * The stored identifier is tried first, then a fresh load; if both give null, the tracker call
     * waits five seconds so the background fetch can store the id.
     */
    public final void trackInstall(final Context context, final String pubId, final String appId) {
        // Check if the device identifier is present in SharedPrefUtil
        String deviceId = SharedPrefUtil.getDeviceIdentifier(context);

        if (deviceId == null) {
            // If not present, try to load it
            deviceId = loadDeviceId(context);
        }

        if (deviceId == null) {
            // If deviceId is still null, schedule a tracker call after 5 seconds
            AdLogger.logConfig("device id is null. tracker will be fired after 5 sec");
            // A new Timer runs on its own thread; the cancel inside run ends that thread after
            // this single task.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    String deviceIdAfterFiveSec = SharedPrefUtil.getDeviceIdentifier(context);
                    AdLogger.logConfig("device id after 5 sec = " + deviceIdAfterFiveSec);
                    // The id is read from preferences again when the task runs, not from the
                    // earlier lookup.
                    String trackerUrl = System.getProperty("galtalin.tracking.url", "https://tracking.sdk.example") + "/tracking/api/v1/trck?reqType=6&pubId=" + pubId
                            + "&appId=" + appId + "&devId=" + deviceIdAfterFiveSec + "&aNId=&aReqId=&aType=";

                    TrackerResponseHandler installTrackerHandler = new TrackerResponseHandler();
                    TrackerRequest trackerRequest = new TrackerRequest(installTrackerHandler);
                    trackerRequest.start(trackerUrl, context);  // Use TrackerRequest to send the request
                    timer.cancel();
                }
            }, 5000);  // Schedule to run after 5 seconds
        } else {
            // If deviceId is present, fire the tracker immediately
            String trackerUrl = System.getProperty("galtalin.tracking.url", "https://tracking.sdk.example") + "/tracking/api/v1/trck?reqType=6&pubId=" + pubId
                    + "&appId=" + appId + "&devId=" + deviceId + "&aNId=&aReqId=&aType=";

            TrackerResponseHandler installTrackerHandler = new TrackerResponseHandler();
            TrackerRequest trackerRequest = new TrackerRequest(installTrackerHandler);
            trackerRequest.start(trackerUrl, context);  // Use TrackerRequest to send the request
        }
    }

    /**
     * Both the in-memory flags and the stored values are updated, so initSdk and any code reading
     * preferences agree.
     */
    public void setGdprConsent(Context context, boolean inCountry, boolean userAccepted) {
        gdprSet.set(true);
        gdprInCountry.set(inCountry);
        gdprAccepted.set(userAccepted);
        SharedPrefUtil.saveGDPRCountryStatus(context, inCountry);
        SharedPrefUtil.saveWasGDPRAcceptedStatus(context, userAccepted);
    }

    public void setCcpaConsent(Context context, boolean inCountry, boolean userAccepted) {
        ccpaSet.set(true);
        ccpaInCountry.set(inCountry);
        ccpaAccepted.set(userAccepted);
        SharedPrefUtil.saveCCPACountryStatus(context, inCountry);
        SharedPrefUtil.saveWasCCPAAcceptedStatus(context, userAccepted);
    }

    public void setLimitedTracking(Context context, boolean isLimitedTracking) {
        SharedPrefUtil.saveIsLimitedTrackingType(context, isLimitedTracking);
    }

    public void setCoppa(Context context, boolean isSubjectOfCoppa) {
        SharedPrefUtil.saveIsSubjectOfCoppaRegulations(context, isSubjectOfCoppa);
    }

    public void setDebugMode(Context context, boolean isDebug) {
        SharedPrefUtil.saveIsDebugMode(context, isDebug);
    }

    public void setAppsflyerId(Context context, String appsflyerId) {
        SharedPrefUtil.saveAppsflyerId(context, appsflyerId);
    }

    public void setFirebaseId(Context context, String firebaseId) {
        SharedPrefUtil.saveFirebaseId(context, firebaseId);
    }

    public void setFacebookId(Context context, String facebookId) {
        SharedPrefUtil.saveFacebookId(context, facebookId);
    }

    public void setAnonId(Context context, String anonId) {
        SharedPrefUtil.saveAnonId(context, anonId);
    }

    public String getAnonId(Context context) {
        return SharedPrefUtil.getAnonId(context);
    }

    public final String loadDeviceId(Context context) {
        return fetchDeviceIdAsync(context, null);
    }

    /**
     * The one-element array lets the anonymous Runnable write a result that the enclosing method
     * can read. Any callback runs on the new background thread, which is why SetupDeviceIdListener
     * moves its work to the main thread.
     */
    public final String fetchDeviceIdAsync(final Context context, final DeviceIdCallback callback) {
        final String[] deviceId = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                deviceId[0] = AdvertisingIdHelper.fetchDeviceIdentifier(context);

                // If a callback is provided, notify listeners with the device ID
                if (callback != null) {
                    callback.onDeviceIdLoaded(deviceId[0]);
                }
            }
        }).start();

        // Returns before the background thread finishes, so this is usually null
        return deviceId[0];
    }

    /**
     * Clamps the input to 15 to 60 seconds: 10 becomes 15, 90 becomes 60 and 30 stays 30. The
     * value is saved at once with the first argument false, the same way saveBannerDetails saves
     * an app-set value.
     */
    public void setBannerRefreshTime(int seconds, Context context) {
        AdLogger.logConfig("XmSdkSetup - user input for setBannerRefreshTime = " + seconds);
        if (seconds >= 15 && seconds <= 60) {
            bannerRefreshSeconds = seconds;
        } else if (seconds < 15) {
            bannerRefreshSeconds = 15;
        } else {
            bannerRefreshSeconds = 60;
        }
        SharedPrefUtil.saveBannerRefreshDetails(context, false, bannerAutoRefresh, bannerRefreshSeconds);
    }

    /**
     * Kept in memory, where the banner managers read it at each load; it is also written on the
     * next saveBannerDetails or setBannerRefreshTime call.
     */
    public void setBannerAutoRefresh(boolean enabled) {
        bannerAutoRefresh = enabled;
    }

    /**
     * Sends a session event when the app comes to the foreground and a background event when it
     * leaves. Only onActivityStarted and onActivityStopped do any work.
     */
    public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * started is true while the app is counted as visible; firstLaunch is true until the first
         * start; stoppedPending is true when a start has happened and no background event has been
         * sent for it.
         */
        public boolean started = false;
        public boolean firstLaunch = true;
        public boolean stoppedPending = false;

        @Override
        public void onActivityStarted(Activity activity) {
            // The flags are passed before they are updated, so a session event goes out only when
            // the app was not already started, with subType new on the very first start.
            trackSession(activity, started, firstLaunch);
            started = true;
            firstLaunch = false;
            stoppedPending = true;
        }

        /**
         * Trace: launching A sends a new session. Opening B sends nothing, because started is
         * true. A stopping sends nothing, since the app is still in the foreground. Pressing Home
         * stops B, which sends the background event and clears both flags. Returning then sends a
         * session with subType background.
         */
        @Override
        public void onActivityStopped(Activity activity) {
            trackAppForeground(activity, stoppedPending);
            // started is set again from the process state and is not simply cleared, because
            // stopping one activity while another is visible leaves the app started.
            started = isAppInForeground(activity);
            if (!started) {
                // Clearing the flag stops a second background event until the next
                // onActivityStarted sets it again.
                stoppedPending = false;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

    /**
     * Looks up the device id before the started check, so the fallback load runs even when no
     * event is sent.
     */
    public final void trackSession(Activity activity, boolean started, boolean firstLaunch) {
        // Check for stored device identifier or load it if necessary
        String deviceId = SharedPrefUtil.getDeviceIdentifier(activity);
        if (deviceId == null) {
            deviceId = loadDeviceId(activity);
        }

        // Handle tracking only when not started already
        if (!started) {
            // The country code comes from the SIM and is empty without a telephony service.
            String trackerUrl = System.getProperty("galtalin.tracking.url", "https://tracking.sdk.example") + "/tracking/api/v1/trck?".replace("reqType=6", "")
                    + "aReqId=&aType=&aNId=&pubId=" + pubId + "&appId=" + appId
                    + "&cntryCode=" + getSimCountry(activity) + "&devId=" + deviceId + "&reqType=9";

            // Add subtype based on whether it's the first launch or a background session
            if (firstLaunch) {
                trackerUrl += "&subType=new";
            } else {
                trackerUrl += "&subType=background";
            }

            // Use TrackerRequest to send the request
            TrackerResponseHandler trackerResponseHandler = new TrackerResponseHandler();
            TrackerRequest trackerRequest = new TrackerRequest(trackerResponseHandler);
            trackerRequest.start(trackerUrl, activity);
        }
    }

    /**
     * Reads the foreground state again here rather than relying on started, so it only sends once
     * the process is no longer foreground.
     */
    public final void trackAppForeground(Activity activity, boolean stoppedPending) {
        // Check for stored device identifier or load it if necessary
        String deviceId = SharedPrefUtil.getDeviceIdentifier(activity);
        if (deviceId == null) {
            deviceId = loadDeviceId(activity);
        }

        // Handle tracking only when the app is not in the foreground and it's stopped
        if (!isAppInForeground(activity) && stoppedPending) {
            String trackerUrl = System.getProperty("galtalin.tracking.url", "https://tracking.sdk.example") + "/tracking/api/v1/trck?aReqId=&aType=&aNId=&pubId=" + pubId
                    + "&appId=" + appId + "&cntryCode=" + getSimCountry(activity) + "&devId=" + deviceId
                    + "&reqType=10";

            // Use TrackerRequest to send the request
            TrackerResponseHandler trackerResponseHandler = new TrackerResponseHandler();
            TrackerRequest trackerRequest = new TrackerRequest(trackerResponseHandler);
            trackerRequest.start(trackerUrl, activity);
        }
    }

    /**
     * A missing service or process list counts as not foreground, which in onActivityStopped lets
     * the background event go out.
     */
    public final boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return false;

        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null) return false;

        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            // Matches the app's process by package name, so a process of this app that runs under
            // a different process name is never counted.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    processInfo.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty string when there is no context or no telephony service, so the URL then
     * carries an empty country code.
     */
    public final String getSimCountry(Context context) {
        if (context == null) return "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getSimCountryIso() : "";
    }
}
