/*
 * Runs a waterfall of ad networks for one interstitial: loadInterstitial takes the next entry from
 * the ordered list, builds its custom event through CustomEventFactory, and starts it on the main
 * looper under a timeout timer. The custom event reports back through the listener callbacks here.
 * Fill, data, state and timeout failures record the elapsed time for that network id and call
 * loadInterstitial again. A load, or any other failure code, ends the waterfall and fires the
 * request trackers. networkIndex, loadTimes, state and customEvent are shared by all these steps,
 * and invalidate unregisters the lifecycle callbacks that the constructor registered.
 */
package app.ads.interstitial;

import app.ads.banner.FullScreenAd;
import app.ads.response.NetworkEntry;
import app.ads.response.NetworkParam;
import app.ads.response.TimeoutConfig;
import app.ads.tracking.TrackerRequest;
import app.ads.tracking.TrackerResponseHandler;
import app.mediation.request.SdkInfo;
import app.util.AdContainerListener;
import app.util.AdLogger;
import app.util.WatermarkLifecycleCallbacks;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the listener handed to each custom event and as the container listener that
 * WatermarkLifecycleCallbacks is built with.
 */
public class InterstitialAdapter implements CustomEventInterstitial.CustomEventInterstitialListener, AdContainerListener {

    public final String logTag = InterstitialAdapter.class.getSimpleName();

    /**
     * Lets the anonymous Runnable in startLoad pass the adapter as the listener, since inside
     * run() the keyword this means the Runnable.
     */
    public InterstitialAdapter self;
    public Context context;
    public Application application;
    public XmAdSettings adSettings;
    public AdapterCallback listener;
    public CustomEventInterstitial customEvent;
    /**
     * Registered in the constructor and unregistered only in invalidate, so an adapter that is
     * never invalidated stays registered on the Application.
     */
    public WatermarkLifecycleCallbacks lifecycleTracker;

    /**
     * Set false when each load starts and true when it loads or fails; the timeout checks it so
     * that an expiring timer acts only while a load is still outstanding.
     */
    public boolean loadFinished = false;
    /**
     * Set only by invalidate; the callbacks return early once it is true, so the listener hears
     * nothing after invalidation.
     */
    public boolean destroyed;
    public String serverParameter;

    public Map<String, String> networkParams;
    public Map<String, Object> localExtras;
    public CountDownTimer timeoutTimer;
    public int timeoutMs;

    /**
     * Volatile because callbacks may write it on one thread while tryShow reads it on another.
     */
    public volatile AdState state;
    /**
     * Id of the network currently loading; used as the key into loadTimes and left unchanged when
     * the list runs out.
     */
    public int networkId;
    /**
     * Starts at -1 so that the first nextNetwork call increments it to 0 and returns the first
     * entry.
     */
    public int networkIndex = -1;
    /**
     * Network id to elapsed seconds as text, filled on each failure and success and cleared once
     * the waterfall ends, after the trackers have read it.
     */
    public HashMap<Integer, String> loadTimes;
    public long loadStartMillis;

    public List<NetworkEntry> networks;
    public AdTrackers trackers;

    public enum AdState {
        IDLE,
        LOADING,
        READY,
        SHOWING,
        DESTROYED
    }

    /**
     * Registers the lifecycle tracker straight away on the Application obtained from the given
     * context.
     */
    public InterstitialAdapter(@NonNull Context context,
                        @NonNull List<NetworkEntry> networks,
                        @NonNull AdTrackers trackers,
                        @NonNull Map<String, Object> localExtras,
                        @NonNull XmAdSettings adSettings,
                        @NonNull AdapterCallback listener) {

        this.context = context;
        this.networks = networks;
        this.trackers = trackers;
        this.localExtras = localExtras;
        this.adSettings = adSettings;
        this.listener = listener;
        this.application = (Application)context.getApplicationContext();

        self = this;
        lifecycleTracker = new WatermarkLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(lifecycleTracker);

    }

    /**
     * Each call moves one step down the waterfall; the owner calls it first, and
     * onInterstitialFailedToLoad calls it again for every retryable failure.
     */
    @ProguardTarget
    public void loadInterstitial() {
        setState(AdState.LOADING);
        NetworkEntry nextNetwork = nextNetwork();
        if (nextNetwork != null) {
            networkId = nextNetwork.getNetworkId();
        }

        // Created only once, so times recorded by earlier networks survive the repeated calls made
        // during one waterfall.
        if (loadTimes == null) {
            loadTimes = new HashMap<>();
        }

        if (nextNetwork == null) {
            AdLogger.logError(" No Ad network data found.");
            // NO_FILL is not one of the retry codes, so running out of networks ends the waterfall
            // here instead of recursing.
            onInterstitialFailedToLoad(logTag + " No Ad network data found.", XmErrorCode.NO_FILL);
        } else {
            // Taken here too, so a network whose custom event cannot be created reports its own
            // (near zero) time, not one measured from an earlier start.
            loadStartMillis = System.currentTimeMillis();
            networkParams = extractParams(nextNetwork);
            serverParameter = extractServerParameter(nextNetwork);
            if (createCustomEvent(nextNetwork)) {
                startLoad();
            }
        }
    }

    /**
     * On overflow the index is stepped back to the last valid entry, which the trackers read
     * later; with 3 networks, index 2 becomes 3, is reset to 2, and null is returned.
     */
    public final NetworkEntry nextNetwork() {
        networkIndex++;
        AdLogger.logConfig(logTag + " get network = " + networkIndex);
        if (networkIndex >= networks.size()) {
            AdLogger.logError(logTag + " priority counter (" + networkIndex + ") is greater than network size (" + networks.size() + ")");
            networkIndex--;
            return null;
        }

        NetworkEntry networkEntry = networks.get(networkIndex);
        if (networkEntry != null) {
            return networkEntry;
        } else {
            AdLogger.logError(logTag + " : ad network is null");
            return null;
        }
    }

    /**
     * Later entries overwrite earlier ones that share a key, because each pair is simply put into
     * a HashMap.
     */
    public final Map<String, String> extractParams(NetworkEntry networkEntry) {
        List<NetworkParam> params = networkEntry.getParams().getItems();
        Map<String, String> mapOfParams = new HashMap<>();
        for (int x = 0; x < params.size(); x++) {
            mapOfParams.put(params.get(x).getKey(), params.get(x).getValue());
        }
        return mapOfParams;
    }

    /**
     * The tag becomes serverParameter, which addWatermark passes on as the watermark text.
     */
    public final String extractServerParameter(NetworkEntry networkEntry) {
        return networkEntry.getTag();
    }

    /**
     * False when the custom event cannot be created: the failure has then already moved the
     * waterfall on, so the caller loads nothing more.
     */
    public final boolean createCustomEvent(NetworkEntry nextNetwork) {
        String className = nextNetwork.getName();
        String customEventExceptionMessage = "Couldn't locate or instantiate custom event: " + className + ".";

        AdLogger.logConfig("Attempting to invoke custom event: " + className);
        try {
            customEvent = CustomEventFactory.createCustomEvent(className);
            return true;
        } catch (Exception e) {
            AdLogger.logConfig(customEventExceptionMessage);
            customEvent = null;
            onInterstitialFailedToLoad(customEventExceptionMessage, XmErrorCode.NETWORK_NO_FILL);
            return false;
        }
    }

    public final void startLoad() {
        // Does nothing after invalidation or when no custom event was created, so no timer starts
        // in those cases.
        if (!isDestroyed() && customEvent != null) {
            try {
                loadFinished = false;
                // The timer is reset before the post, so the timeout also covers the time spent
                // waiting on the main looper.
                resetTimeoutTimer();
                loadStartMillis = System.currentTimeMillis();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because invalidate may run between posting and execution.
                        if (!isDestroyed() && customEvent != null) {
                            customEvent.loadInterstitial(context, self, localExtras, networkParams, adSettings);
                        }
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown while scheduling land here; an exception thrown inside
                // run() happens later on the main thread and is not caught by this block.
                AdLogger.logConfig("Loading a custom event Interstitial threw an exception.", e);
                String exceptionMessage = "Loading a custom event Interstitial threw an exception.";
                onInterstitialFailedToLoad(exceptionMessage, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    public final void startTimeoutTimer() {
        AdLogger.logConfig("<<< Start interstitial Timeout Timer >>>");

        TimeoutConfig config = new TimeoutConfig();
        // The value is in seconds; 10 gives 10000 ms, and 0 falls back to the value stored in
        // shared preferences.
        int loadTimeout = config.getInterstitialLoadTimeout();
        if (loadTimeout != 0) {
            timeoutMs = loadTimeout * 1000;
        } else {
            timeoutMs = SharedPrefUtil.getInterstitialLoadTimeoutTime(context) * 1000;
        }

        this.timeoutTimer = null;
        // The tick interval equals the whole duration, so the timer exists only for onFinish;
        // onTick does nothing.
        timeoutTimer = new CountDownTimer(timeoutMs, timeoutMs) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                AdLogger.logConfig("Interstitial Load Timeout - onFinish");
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }

                // A network that has already reported a load or failure sets loadFinished, so a
                // timer that expires afterwards does nothing.
                if (!loadFinished) {
                    if (customEvent != null) {
                        customEvent.onInvalidate();
                    }
                    // NETWORK_TIMEOUT is a retry code, so a timeout moves on to the next network.
                    onInterstitialFailedToLoad("XmAdView", XmErrorCode.NETWORK_TIMEOUT);
                }
            }
        }.start();
    }

    public final void stopTimeoutTimer() {
        if (timeoutTimer != null) {
            AdLogger.logConfig("<<< Stopping Interstitial Load Timer >>>");
            timeoutTimer.cancel();
            timeoutTimer = null;
        } else {
            AdLogger.logConfig("Timer not in started state");
        }
    }

    /**
     * Stopping first ensures at most one timer for this adapter is running when the new one
     * starts.
     */
    public final void resetTimeoutTimer() {
        AdLogger.logConfig("<<< Reset Interstitial Load Timer >>>");
        stopTimeoutTimer();
        startTimeoutTimer();
    }

    /**
     * Reports true only when the state is still SHOWING after the call; a show that throws goes
     * through onInterstitialFailedToLoad, which sets IDLE, so the result is false.
     */
    public boolean tryShow() {
        showInterstitial();
        return state == AdState.SHOWING;
    }

    @ProguardTarget
    public void showInterstitial() {
        if (!isDestroyed() && customEvent != null) {
            try {
                // The state is set before the call so that the failure path can overwrite it with
                // IDLE.
                setState(AdState.SHOWING);
                customEvent.showInterstitial();
            } catch (Exception e) {
                AdLogger.logConfig("Showing a custom event interstitial threw an exception.", e);
                String exceptionMessage = "Showing a custom event interstitial threw an exception.";
                // NETWORK_NO_FILL is a retry code, so a show that throws starts loading the next
                // network.
                onInterstitialFailedToLoad(exceptionMessage, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void onAdContainingActivityResumed() {

    }

    @Override
    public void onAdContainingActivityPaused() {

    }

    /**
     * Casts the listener to FullScreenAd, because AdapterCallback declares no methods, and passes
     * the current network tag as the watermark text.
     */
    @Override
    public void addWatermark(FrameLayout content) {
        AdLogger.logConfig("Interstitial Adapter - onThirdPartyAdActivityResumed");
        if (listener != null) {
            ((FullScreenAd)listener).overlayWatermark(content, serverParameter);
        }
    }

    @ProguardTarget
    public void invalidate() {
        // The custom event is invalidated while the reference is still held, and only then are the
        // fields cleared.
        if (customEvent != null) {
            try {
                customEvent.onInvalidate();
            } catch (Exception e) {
                AdLogger.logConfig("Invalidating a custom event interstitial threw an exception", e);
            }
        }

        context = null;
        customEvent = null;
        destroyed = true;
        listener = null;

        application.unregisterActivityLifecycleCallbacks(lifecycleTracker);
        setState(AdState.DESTROYED);
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Converts milliseconds to seconds: a start at 1000 and a current time of 3500 give "2.5".
     */
    public final String formatElapsedSeconds(long timeNow) {
        double difference = (timeNow - loadStartMillis) / 1000.0;
        return Double.toString(difference);
    }

    public final void setState(AdState state) {
        this.state = state;
    }

    @Override
    public void onInterstitialLoaded(String adNetworkName) {
        String elapsedSeconds = formatElapsedSeconds(System.currentTimeMillis());
        // The successful network's time is recorded before tracking, so the aNId value carries it.
        loadTimes.put(networkId, elapsedSeconds);

        loadFinished = true;
        stopTimeoutTimer();
        setState(AdState.READY);
        // Sent with all=false, so the trackers receive only this network and the ones tried before
        // it; loadTimes is cleared afterwards because the tracking reads it.
        trackAdNetworkRequests(false);
        loadTimes.clear();
        if (isDestroyed())
            return;

        if (listener != null) {
            ((FullScreenAd)listener).onLoaded(adNetworkName);
        }

    }

    @Override
    public void onInterstitialFailedToLoad(String adNetworkName, @NonNull XmErrorCode errorCode) {
        // Every failure marks the load finished and invalidates the custom event before the codes
        // are checked, so a late timeout does not fire for it.
        AdLogger.logConfig(logTag + " : " + adNetworkName + " : " + errorCode.toString());
        loadFinished = true;
        setState(AdState.IDLE);
        invalidateCustomEvent();
        if (isDestroyed()) {
            return;
        }

        // These four codes mean the network could not fill, so the time is recorded and the next
        // network is tried; any other code ends the waterfall.
        if (errorCode.equals(XmErrorCode.NETWORK_NO_FILL)
                || errorCode.equals(XmErrorCode.INVALID_DATA)
                || errorCode.equals(XmErrorCode.NETWORK_INVALID_STATE)
                || errorCode.equals(XmErrorCode.NETWORK_TIMEOUT)) {

            String elapsedSeconds = formatElapsedSeconds(System.currentTimeMillis());
            loadTimes.put(networkId, elapsedSeconds);
            // Recursion: failures that happen synchronously, such as an unknown network name,
            // chain straight into the next attempt on the same call stack.
            loadInterstitial();

        } else {
            // Sent with all=true, so every network in the list is reported, not only those up to
            // the current one.
            trackAdNetworkRequests(true);
            loadTimes.clear();
            if (listener != null) {
                String message = adNetworkName + " Interstitial ad refersh failed.";
                ((FullScreenAd)listener).onFailedWithCode(message, errorCode);
            }
        }
    }

    @Override
    public void onInterstitialShown(String adNetworkName) {
        // After a show the state returns to IDLE; tracking runs before the destroyed check, so
        // impressions are recorded even after invalidation.
        setState(AdState.IDLE);
        trackImpressions();

        if (isDestroyed())
            return;

        if (listener != null) {
            ((FullScreenAd)listener).onShown(adNetworkName);
        }

    }

    @Override
    public void onInterstitialClicked(String adNetworkName) {
        // The click is tracked before the destroyed check, so it is sent even after invalidation.
        trackClick();

        if (isDestroyed())
            return;

        if (listener != null) {
            ((FullScreenAd)listener).onClicked(adNetworkName);
        }

    }

    @Override
    public void onInterstitialDismissed(String adNetworkName) {
        // Sets only the state to DESTROYED, not the destroyed flag, so the listener is still
        // notified here and the lifecycle callbacks stay registered.
        setState(AdState.DESTROYED);
        if (isDestroyed())
            return;

        if (listener != null) {
            ((FullScreenAd)listener).onDismissed(adNetworkName);
        }

    }

    @Override
    public void onInterstitialLeaveApplication(String adNetworkName) {
        if (isDestroyed())
            return;

        if (listener != null) {
            ((FullScreenAd)listener).onLeftApplication(adNetworkName);
        }
    }

    @Override
    public void onInterstitialExpiring(String adNetworkName) {
        if (isDestroyed())
            return;

        if (listener != null) {
            ((FullScreenAd)listener).onExpiring(adNetworkName);
        }
    }

    // Reports the current network and the networks tried before it (or all networks) to the request trackers.
    public final void trackAdNetworkRequests(boolean all) {
        // With all=false and networks A(id 1) and B(id 2), where B loaded, anIds becomes "B:2:1.2"
        // and anMsgIds becomes "A:1:3.0". A network that has no entry in loadTimes makes
        // StringBuilder append the text null after its label.
        NetworkEntry tappedNetwork = networks.get(networkIndex);
        if (tappedNetwork != null) {
            StringBuilder anIds = new StringBuilder();
            StringBuilder anMsgIds = new StringBuilder();

            if (!all) {
                anIds.append(networkLabel(tappedNetwork));
                for (NetworkEntry networks : networks) {
                    // Entries are compared by reference, so the loop stops at the exact entry at
                    // networkIndex and later entries are skipped.
                    if (networks != tappedNetwork) {

                        if (!anMsgIds.toString().isEmpty())
                            anMsgIds.append(",");

                        anMsgIds.append(networkLabel(networks));
                        anMsgIds.append(":");
                        anMsgIds.append(loadTimes.get(networks.getNetworkId()));

                    } else {

                        anIds.append(":");
                        anIds.append(loadTimes.get(tappedNetwork.getNetworkId()));
                        break;

                    }
                }
            } else {
                for (NetworkEntry networks : networks) {
                    if (!anMsgIds.toString().isEmpty())
                        anMsgIds.append(",");

                    anMsgIds.append(networkLabel(networks));
                    anMsgIds.append(":");
                    anMsgIds.append(loadTimes.get(networks.getNetworkId()));
                }
            }

            AdLogger.logConfig(anIds.toString());
            AdLogger.logConfig(anMsgIds.toString());

            for (String url : trackers.getAnReqsTracker().getTrackerUrls()) {
                // The values are placed right after each placeholder, so the placeholder itself
                // stays in the URL.
                String urlTracker = url.replace("&fANIds=", "&fANIds=" + anMsgIds.toString())
                        .replaceAll("&aNId=", "&aNId=" + anIds.toString());
                urlTracker = appendSdkVersion(urlTracker);
                AdLogger.logConfig("trackAdNetworksRequests::" + urlTracker);
                new TrackerRequest(new TrackerResponseHandler()).start(urlTracker, context);

            }
        }
    }

    /**
     * Unlike invalidate, this keeps the customEvent reference and the registration, and any
     * exception is only logged so that failure handling continues.
     */
    public final void invalidateCustomEvent() {
        try {
            if (customEvent != null) {
                customEvent.onInvalidate();
            }
        } catch (Exception e) {
            String errorMessage = "Exception while invalidating interstitial adapter. " + e.getMessage();
            AdLogger.logError(errorMessage);
        }
    }

    public final void trackImpressions() {
        // Uses the network at networkIndex, which is the one that loaded, since a load stops the
        // waterfall from advancing.
        String anId = networkLabel(networks.get(networkIndex));
        for (String url : trackers.getImprsTracker().getTrackerUrls()) {
            String urlTracker = url.replaceAll("&aNId=", "&aNId=" + anId);
            urlTracker = appendSdkVersion(urlTracker);
            AdLogger.logConfig("trackImpression::" + urlTracker);
            new TrackerRequest(new TrackerResponseHandler()).start(urlTracker, context);
        }
    }

    public void trackClick() {
        String anId = networkLabel(networks.get(networkIndex));
        for (String url : trackers.getClcksTracker().getTrackerUrls()) {
            String urlTracker = url.replaceAll("&aNId=", "&aNId=" + anId);
            urlTracker = appendSdkVersion(urlTracker);
            AdLogger.logConfig("trackClick::" + urlTracker);
            new TrackerRequest(new TrackerResponseHandler()).start(urlTracker, context);
        }
    }

    /**
     * Gives "name:id", or an empty string for a null entry.
     */
    public final String networkLabel(NetworkEntry networkEntry) {
        String networkLabel = "";
        if (networkEntry != null) {
            networkLabel = networkEntry.getName() + ":" + networkEntry.getNetworkId();
        }

        return networkLabel;
    }

    /**
     * Every "&ver=" is replaced by "&ver=" followed by the SDK version; URLs without it are
     * returned unchanged.
     */
    public final String appendSdkVersion(String url) {
        if (url.contains("&ver=")) {
            StringBuilder stringBuilderVer = new StringBuilder();
            stringBuilderVer.append("&ver=");
            stringBuilderVer.append(SdkInfo.getVersion());
            url = url.replace("&ver=", stringBuilderVer.toString());
        }

        return url;
    }

    /**
     * Declares no methods; the adapter casts the listener to FullScreenAd, so any other
     * implementation fails with ClassCastException when the first callback reaches it.
     */
    public interface AdapterCallback {

    }

}
