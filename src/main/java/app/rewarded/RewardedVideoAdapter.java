/*
 * Drives one rewarded-video request through an ordered list of ad networks, trying the next one
 * whenever a load fails with a retryable code. loadVideo picks the next entry, builds its
 * parameters, creates its custom event through CustomEventFactory and starts the load under a
 * timeout timer. The custom event reports back through the listener methods here, which update the
 * state, fire tracker URLs and forward events to the listener, cast to RewardedVideoAdManager. The
 * load, timer and failure paths share the priority counter, the per-network load times and the
 * mLoaded flag. invalidate ends the adapter; after that no callback notifies the listener, though
 * some still fire trackers.
 */
package app.rewarded;

import app.ads.banner.RewardedVideoAdManager;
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
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardedVideoAdapter implements CustomEventRewardedVideo.CustomEventRewardedVideoListener, AdContainerListener {
    public final String logTag = RewardedVideoAdapter.class.getSimpleName();

    // Create an enum to represent the state of the adapter.
    public enum AdState {
        /**
         * LOADING is set by loadVideo, READY on a load, SHOWING by showVideo, IDLE after a failure
         * or an open, and DESTROYED on close, expiry or invalidate.
         */
        IDLE, LOADING, READY, SHOWING, DESTROYED
    }

    // Receives the adapter's ad events.
    public interface AdEventListener {
    }

    //In-memory State for the current state of this adapter.
    @NonNull
    public volatile AdState state;

    // Application
    public Application application;

    // Context.
    public Context context;

    // Receives the adapter's ad events.
    public AdEventListener listener;

    // The custom event of the ad network currently in use.
    public volatile CustomEventRewardedVideo customEvent;

    /**
     * Ordered by priority; mAdNetworkPriorityCounter indexes the entry being tried, and the
     * tracking methods read the same index.
     */
    public List<NetworkEntry> adNetworks;
    public XmAdSettings mXmAdSettings;
    // Starts at -1 so that the first increment selects the first network.
    public int mAdNetworkPriorityCounter = -1;

    // Ad tracking urls
    public  AdTrackers trackers;

    // Start time of the current network's load, used to measure how long the load took
    public  long mLoadStartTime = 0;

    /**
     * localExtras goes unchanged to every network's load, while serverExtras is rebuilt from each
     * network's own params.
     */
    public Map<String, Object> localExtras;
    public Map<String, String> serverExtras;
    public WatermarkLifecycleCallbacks watermarkLifecyleCallback;
    public String adUnitId;

    /**
     * Rebuilt on every load through resetLoadTimer; set to null when stopped.
     */
    public CountDownTimer loadTimer;
    /**
     * Set only by invalidate. The callbacks check this flag, not state, before notifying the
     * listener.
     */
    public boolean destroyed;
    public int timeoutMillis;
    /**
     * False while a load is pending. A load or a non-timeout failure sets it to true, so a timer
     * firing later does not report a second failure.
     */
    public boolean mLoaded = false;
    /**
     * Key under which this network's elapsed load time is stored in loadTimes.
     */
    public int currentNetworkId;
    /**
     * Network id to elapsed seconds as text, filled as each network finishes and cleared after the
     * request-tracking URLs are sent. Two entries with the same network id share one slot, and the
     * later time overwrites the earlier one.
     */
    public HashMap<Integer, String> loadTimes;


    /**
     * Registers activity lifecycle callbacks on the application; invalidate is the only place that
     * unregisters them.
     */
    public RewardedVideoAdapter(@NonNull Context context, @NonNull List<NetworkEntry> adNetworks,
                                   @NonNull AdTrackers trackers, @NonNull Map<String, Object> localExtras,
                                   @NonNull XmAdSettings XmAdSettings, @NonNull AdEventListener listener) {

        this.context = context;
        this.adNetworks = adNetworks;
        this.trackers = trackers;
        this.localExtras = localExtras;
        this.mXmAdSettings = XmAdSettings;
        this.listener = listener;

        // The application context must be an Application or the cast throws. It is kept after
        // invalidate so the same object can unregister the callbacks.
        application = (Application) context.getApplicationContext();
        watermarkLifecyleCallback = new WatermarkLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(watermarkLifecyleCallback);


    }


    /**
     * Called for the first attempt and again by the failure handler for each fallback. Every call
     * advances to the next network.
     */
    @ProguardTarget
    public void loadVideo() {
        setState(AdState.LOADING);

        // Try each ad network in priority order to load an ad.
        NetworkEntry adNetwork = nextAdNetwork();

        if(adNetwork != null) {
            // Set before any failure path runs, so the time recorded for a failure of this network
            // is keyed under its id.
            currentNetworkId = adNetwork.getNetworkId();
        }

        if(loadTimes == null)
            loadTimes = new HashMap<Integer, String>();

        if (adNetwork == null) {
            // No ad network is left to try, so report the failure.
            String errorString = logTag + " No Ad network data found.";
            AdLogger.logWarning(" No Ad network data found.");
            onRwdVideoAdFailedToLoad(errorString, XmErrorCode.NO_FILL);
            return;
        }
        // The extras and the ad unit id must be set before the load. If instantiation fails, it
        // runs the failure handler, which may already move on to the next network.
        // Taken here too, so a network whose custom event cannot be created reports its own (near
        // zero) time, not one measured from an earlier start.
        mLoadStartTime = System.currentTimeMillis();
        serverExtras = buildServerParams(adNetwork);
        adUnitId = getAdUnitId(adNetwork);
        if (instantiateCustomEvent(adNetwork)) {
            startCustomEventLoad();
        }
    }

    /**
     * Advances first and then reads. With three networks the counter goes -1 to 0, 1 and 2; a
     * fourth call reaches 3, is out of range and returns null.
     */
    public final NetworkEntry nextAdNetwork() {

        mAdNetworkPriorityCounter++;
        AdLogger.logConfig(logTag + " " + "mAdNetworkPriorityCounter = " + mAdNetworkPriorityCounter);

        if (isOutOfNetworks()) {
            AdLogger.logWarning(logTag + " " + "priority counter (" + mAdNetworkPriorityCounter +
                    ") is greater than network size (" + adNetworks.size() + ")");
            // Steps back so the counter keeps pointing at the last network tried, which the
            // tracking methods then read with get.
            mAdNetworkPriorityCounter--;
            return null;
        }

        NetworkEntry adNetwork = adNetworks.get(mAdNetworkPriorityCounter);
        AdLogger.logConfig(logTag + " adNetwork = " +  adNetwork.getName());
        return adNetwork;
    }

    public final boolean isOutOfNetworks() {
        if(adNetworks == null)
            return true;
        // True once the counter has passed the last index; a null list counts as exhausted.
        return mAdNetworkPriorityCounter >= adNetworks.size();
    }

    public final String elapsedSeconds(long currentTimeInMillis) {
        // Measured from mLoadStartTime, e.g. 2350 ms after the start gives "2.35".
        double elapsedSecs = (double)(currentTimeInMillis - mLoadStartTime) / 1000.0;

        return Double.toString(elapsedSecs);
    }

    public final Map<String, String> buildServerParams(@NonNull NetworkEntry adNetwork) {
        // Each param becomes one map entry; a repeated key keeps the last value, and no params
        // give an empty map.
        List<NetworkParam> adNetworkParams = adNetwork.getParams().getItems();
        Map<String, String> adNetworkServerParams = new HashMap<String, String>();

        for(int i = 0; i<adNetworkParams.size(); i++) {
            adNetworkServerParams.put(
                    adNetworkParams.get(i).getKey(),
                    adNetworkParams.get(i).getValue());
        }
        return adNetworkServerParams;
    }

    public final String getAdUnitId(@NonNull NetworkEntry adNetwork) {
        return adNetwork.getTag();
    }

    /**
     * False when the custom event cannot be created: the failure has then already moved on to the
     * next network, so the caller loads nothing more.
     */
    public final boolean instantiateCustomEvent(@NonNull NetworkEntry adNetwork) {

        String className = adNetwork.getName();
        AdLogger.logConfig("Attempting to invoke custom event: " + className);

        try {

            // The factory matches the network name, so a name it does not know lands in the catch
            // below.
            customEvent = CustomEventFactory.createCustomEvent(className);
            return true;

        } catch (Exception exception) {
            Log.d("+++++++", "loadCustomEvent: " + exception.toString() + " " + exception.getMessage() );

            String errorString = "Couldn't locate or instantiate custom event: " + className
                    + ".";
            AdLogger.logConfig(errorString);
            customEvent = null;
            // Runs the full failure handler. NETWORK_NO_FILL is retryable, so this can already
            // call loadVideo for the next network before this method returns.
            onRwdVideoAdFailedToLoad(errorString, XmErrorCode.NETWORK_NO_FILL);
            return false;
        }

    }

    public final void startCustomEventLoad() {
        // Returns quietly after invalidate or a failed instantiation, and starts no timer.
        if (isDestroyed() || customEvent == null) {
            Log.e("++++++++++","loadAd: mCustomEventRewardedVideo - null");
            return;
        }
        try {

            // Cleared before the timer starts, so a timeout fired for this attempt is reported.
            mLoaded = false;
            resetLoadTimer();
            // Taken again here so the measured time starts just before the network's own load.
            mLoadStartTime = System.currentTimeMillis();

            // Passes this adapter as the listener, so the network's results come back through the
            // onRwdVideo methods below.
            customEvent.load(context, this, localExtras, serverExtras, mXmAdSettings);

        } catch (Exception exception) {
            AdLogger.logError("Loading a custom event video threw an exception.",
                    exception);
            // A load that throws at once is treated as a no-fill, which is retryable, so the next
            // network is tried.
            onRwdVideoAdFailedToLoad("Loading a custom event video threw an exception.",
                    XmErrorCode.NETWORK_NO_FILL);
        }
    }



    public final void startLoadTimer() {
        AdLogger.logConfig("<<< Start Rewarded Video Timeout Timer >>>");
        // A non-zero configured value wins; otherwise the stored setting is used. Either is in
        // seconds, e.g. 30 becomes 30000 ms.
        int timeout_sec = new TimeoutConfig().getLoadTimeoutSeconds();
        if(timeout_sec != 0)
            timeoutMillis = timeout_sec * 1000;
        else {
            timeoutMillis = SharedPrefUtil.getRewardedVideoLoadTimeoutTime(context) * 1000;
        }

        loadTimer = null;
        // The interval equals the whole duration, so onTick does no work and onFinish is where the
        // timeout is handled.
        loadTimer = new CountDownTimer(timeoutMillis, timeoutMillis) {
            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish() {
                AdLogger.logConfig("Rewarded Video Load Timeout - onFinish");
                if (loadTimer != null)
                    loadTimer.cancel();

                // Skipped when the network already loaded or failed for another reason, since both
                // set mLoaded.
                if(!mLoaded) {
                    if(customEvent != null) {
                        customEvent.onInvalidate();
                    }
                    // NETWORK_TIMEOUT is retryable, so the failure handler moves to the next
                    // network if one is left.
                    onRwdVideoAdFailedToLoad("XmAdView", XmErrorCode.NETWORK_TIMEOUT);
                }
            }
        }.start();
    }

    /**
     * Safe to call with no timer running; it only logs in that case.
     */
    public final void stopLoadTimer() {
        if(loadTimer != null) {
            AdLogger.logConfig("<<< Stopping Rewarded Video Load Timer >>>");
            loadTimer.cancel();
            loadTimer = null;
        } else {
            AdLogger.logConfig("Timer not in started state");
        }
    }

    public final void resetLoadTimer() {
        AdLogger.logConfig("<<< Reset Rewared Video Load Timer >>>");
        stopLoadTimer();
        startLoadTimer();
    }

    @ProguardTarget
    public void showVideo() {
        if (isDestroyed() || customEvent == null) {
            return;
        }
        try {
            // Set before show() so that tryShow sees SHOWING. If show throws, the failure handler
            // sets IDLE instead.
            setState(AdState.SHOWING);

            customEvent.show();
        } catch (Exception exception) {
            AdLogger.logError("Showing a custom event video threw an exception.",
                    exception);
            // Handled as a load failure with a retryable code, so a show exception can start
            // loading the next network.
            onRwdVideoAdFailedToLoad("Showing a custom event video threw an exception.",
                    XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void addWatermark(FrameLayout watermarkLayout) {
        AdLogger.logConfig("Rewarded Video Adapter - onThirdPartyAdActivityResumed");
        if (listener != null) {
            // The listener must be a RewardedVideoAdManager; any other AdEventListener fails this
            // cast, and the same holds in every callback below.
            RewardedVideoAdManager XmAdViewManager = (RewardedVideoAdManager) listener;
            XmAdViewManager.overlayWatermarkLater(watermarkLayout, adUnitId);
        }

    }

    @Override
    public void onAdContainingActivityPaused() {

    }

    @Override
    public void onAdContainingActivityResumed() {

    }

    /**
     * Tears down the adapter. The custom event is invalidated first while the reference still
     * exists; then the fields are cleared and destroyed is set, so later callbacks stop before
     * notifying.
     */
    @ProguardTarget
    public void invalidate() {
        try {
            if (customEvent != null) {
                customEvent.onInvalidate();
            }
        } catch (Exception exception) {
            AdLogger.logError("Invalidating a custom event Video threw an exception",
                    exception);
        }
        context = null;
        customEvent = null;
        destroyed = true;
        listener = null;

        // Undoes the registration made in the constructor; invalidate is the only place this is
        // done.
        application.unregisterActivityLifecycleCallbacks(watermarkLifecyleCallback);
        setState(AdState.DESTROYED);
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    //region State machine
    public final void setState(@NonNull final AdState adState) {
        state = adState;
    }

    /**
     * True only if state is SHOWING once showVideo returns. If the adapter is destroyed or has no
     * custom event, showVideo changes nothing and the earlier state decides.
     */
    public boolean tryShow() {

        showVideo();
        return state == AdState.SHOWING;

    }

    /**
     * Exceptions from the network are logged and swallowed, so the failure handler always goes on
     * to its next steps.
     */
    public final void invalidateCustomEvent() {
        try {
            if (customEvent != null) {
                customEvent.onInvalidate();
            }
        } catch (Exception e) {
            AdLogger.logWarning("Exception while invalidating rw video adapter. " + e.getMessage());
        }
    }
    //endregion

    //region CustomEventRewardedVideo.CustomEventRewardedVideoListener
    @Override
    public void onRwdVideoAdLoaded(String message) {
        String time = elapsedSeconds(System.currentTimeMillis());
        // Stores the winning network's time before trackAdNetworkRequests reads loadTimes.
        loadTimes.put(currentNetworkId, time);
        // Marks the load as done, so a timer still running will not report a timeout when it
        // finishes.
        mLoaded = true;

        setState(AdState.READY);
        // Tracking and clearing happen even when the adapter is already destroyed; only the
        // listener call is skipped.
        trackAdNetworkRequests(false);
        loadTimes.clear();

        if (isDestroyed()) {
            return;
        }
        if (listener != null) {
            RewardedVideoAdManager XmAdViewManager = (RewardedVideoAdManager) listener;
            XmAdViewManager.notifyLoaded(message);
        }
    }

    @Override
    public void onRwdVideoAdFailedToLoad(String message, XmErrorCode errorCode) {
        String sdkTag = message;
        AdLogger.logConfig(logTag + " : " + sdkTag +" : " + errorCode.toString());

        // A timeout leaves mLoaded false, so the next load's reset flag is not needed to re-arm
        // reporting.
        if(errorCode == XmErrorCode.NETWORK_TIMEOUT) {
            // Do nothing
        } else {
            mLoaded = true;
        }
        stopLoadTimer();

        setState(AdState.IDLE);
        // Releases the failed network before any fallback creates the next custom event.
        invalidateCustomEvent();

        // After invalidate, the handler ends here: no fallback, no tracking and no notice.
        if (isDestroyed()) {
            return;
        }

        if (errorCode.equals(XmErrorCode.NETWORK_NO_FILL)
                || errorCode.equals(XmErrorCode.INVALID_DATA)
                || errorCode.equals(XmErrorCode.NETWORK_INVALID_STATE)
                || errorCode.equals(XmErrorCode.NETWORK_TIMEOUT))
        {
            // The counter still points at the network that failed. With three networks, a failure
            // at index 2 passes this check; loadVideo then gets null and reports NO_FILL, which is
            // not retryable, so that second call tracks the request and notifies the listener.
            if(!isOutOfNetworks()) {
                AdLogger.logConfig(logTag + " : request from next network in the list");
                String time = elapsedSeconds(System.currentTimeMillis());
                System.out.println("***: DEBUG: put: " + currentNetworkId + "|" + time);
                loadTimes.put(currentNetworkId, time);
                loadVideo();
                return;
            }
        }

        // Reached for a non-retryable code or when no networks are left; it reports every
        // network's recorded time as failed.
        trackAdNetworkRequests(true);
        loadTimes.clear();

        if (listener != null) {
            RewardedVideoAdManager XmAdViewManager = (RewardedVideoAdManager) listener;
            XmAdViewManager.notifyFailedToLoad(message + " Rewarded Video ad failed.", errorCode);
        }
    }


    @Override
    public void onRwdVideoAdOpened(String message) {
        // An open sets IDLE, not SHOWING, after the impression is under way.
        setState(AdState.IDLE);

        // Fires before the destroyed check, so impressions are tracked even after invalidate.
        trackImpression();

        if (isDestroyed()) {
            return;
        }
        if (listener != null) {

            RewardedVideoAdManager XmAdViewManager = (RewardedVideoAdManager) listener;
            XmAdViewManager.notifyOpened(message);
        }
    }

    @Override
    public void onRwdVideoAdStartedPlaying(String message) {
        if (isDestroyed()) {
            return;
        }

        if (listener != null) {
            RewardedVideoAdManager XmAdViewManager = (RewardedVideoAdManager) listener;
            XmAdViewManager.notifyShown(message);
        }
    }

    @Override
    public void onRwdVideoAdFailedToPlay(String message, XmErrorCode errorCode) {
        if (isDestroyed()) {
            return;
        }
        if (listener != null) {
            RewardedVideoAdManager XmAdViewManager = (RewardedVideoAdManager) listener;
            XmAdViewManager.notifyFailedToPlay(message, errorCode);
        }
    }

    @Override
    public void onRwdVideoAdClicked(String message) {
        trackClick();

        if (isDestroyed()) {
            return;
        }
        if (listener != null) {
            RewardedVideoAdManager XmAdViewManager = (RewardedVideoAdManager) listener;
            XmAdViewManager.notifyClicked(message);
        }
    }

    @Override
    public void onRwdVideoAdComplete(String message, XmRewardItem xmRewardItem) {
        if (isDestroyed()) {
            return;
        }
        if (listener != null) {
            RewardedVideoAdManager XmAdViewManager = (RewardedVideoAdManager) listener;
            XmAdViewManager.notifyRewarded(message, xmRewardItem);
        }
    }

    @Override
    public void onRwdVideoAdClosed(String message) {
        trackClosed();

        // This sets only state; isDestroyed reads the destroyed flag, so the listener is still
        // notified unless invalidate ran.
        setState(AdState.DESTROYED);
        if (isDestroyed()) {
            return;
        }
        if (listener != null) {
            RewardedVideoAdManager XmAdViewManager = (RewardedVideoAdManager) listener;
            XmAdViewManager.notifyClosed(message);
        }
    }

    @Override
    public void onRwdVideoAdLeftApplication(String message) {
        if (isDestroyed()) {
            return;
        }
        if (listener != null) {
            RewardedVideoAdManager XmAdViewManager = (RewardedVideoAdManager) listener;
            XmAdViewManager.notifyDismissed(message);
        }
    }

    @Override
    public void onRwdVideoAdExpiring(String message) {
        // As with close, this does not set the destroyed flag, so onAdReset is still sent.
        setState(AdState.DESTROYED);
        if (isDestroyed()) {
            return;
        }
        if (listener != null) {
            RewardedVideoAdManager XmAdViewManager = (RewardedVideoAdManager) listener;
            XmAdViewManager.onAdReset(message);
        }
    }
    //endregion

    //region Tracking
    public final void trackAdNetworkRequests(boolean isFailed)
    {
        // Reads the network at the current counter, the winner on success or the last one tried on
        // failure.
        NetworkEntry adNetwork = adNetworks.get(mAdNetworkPriorityCounter);
        if (adNetwork == null)
            return;

        StringBuilder fnid = new StringBuilder();
        StringBuilder lalData = new StringBuilder();

        // On success fnid names the winner and lalData lists each earlier network. For A (id 1)
        // failing after 1.5 s and B (id 2) loading in 0.8 s, fnid is "B:2:0.8" and lalData is
        // "A:1:1.5".
        if (!isFailed)
        {
            fnid.append(formatNetworkId(adNetwork));

            for (NetworkEntry adNet : adNetworks)
            {
                if (adNet == adNetwork)
                {
                    String time = loadTimes.get(adNetwork.getNetworkId());
                    fnid.append(":" + time);
                    // Identity match stops the list at the winner, so networks after it are left
                    // out.
                    break;
                }

                if (!lalData.toString().isEmpty())
                    lalData.append(",");

                lalData.append(formatNetworkId(adNet));
                String time = loadTimes.get(adNet.getNetworkId());
                lalData.append(":" + time);
            }
        }
        else
        {
            // On failure fnid stays empty and lalData lists every network in the list.
            for (NetworkEntry adNet : adNetworks)
            {
                if (!lalData.toString().isEmpty())
                    lalData.append(",");

                lalData.append(formatNetworkId(adNet));

                System.out.println("***: DEBUG: adNetwork.getANAdUnitId(): " + adNet.getNetworkId());
                // A network with no recorded time gives null, which string concatenation writes as
                // "null".
                String time = loadTimes.get(adNet.getNetworkId());
                lalData.append(":" + time);
            }
        }

        AdLogger.logConfig(fnid.toString());
        AdLogger.logConfig(lalData.toString());

        for (String current : trackers.getAnReqsTracker().getTrackerUrls())
        {
            // Both values are inserted right after their parameter names in each tracker URL; the
            // plain replace treats "&fANIds=" as literal text.
            current = current.replace("&fANIds=", "&fANIds=" + lalData.toString());
            current = current.replaceAll("&aNId=", "&aNId=" + fnid);
            current = appendSdkVersion(current);
            AdLogger.logConfig("trackAdNetworksRequests::" + current);

            TrackerRequest trackerRequest2 = new TrackerRequest(new TrackerResponseHandler());
            trackerRequest2.start(current, context);
        }
    }

    public final void trackImpression()
    {
        String fnid =   formatNetworkId(adNetworks.get(mAdNetworkPriorityCounter));

        for (String current : trackers.getImprsTracker().getTrackerUrls()) {
            current = current.replaceAll("&aNId=", "&aNId=" + fnid);
            current = appendSdkVersion(current);
            AdLogger.logConfig("trackImpression::"+ current);
            TrackerRequest trackerRequest = new TrackerRequest(new TrackerResponseHandler());
            trackerRequest.start(current, context);
        }
    }

    public void trackClick() {
        String fnid =   formatNetworkId(adNetworks.get(mAdNetworkPriorityCounter));

        for (String current : trackers.getClcksTracker().getTrackerUrls())
        {
            current = current.replaceAll("&aNId=", "&aNId=" + fnid);
            current = appendSdkVersion(current);
            AdLogger.logConfig("trackClick::"+ current);
            TrackerRequest trackerRequest = new TrackerRequest(new TrackerResponseHandler());
            trackerRequest.start(current, context);
        }
    }

    public void trackClosed() {
        String fnid =   formatNetworkId(adNetworks.get(mAdNetworkPriorityCounter));

        for (String current : trackers.getClosedTracker().getTrackerUrls())
        {
            current = current.replaceAll("&aNId=", "&aNId=" + fnid);
            current = appendSdkVersion(current);
            AdLogger.logConfig("trackClosed::"+ current);
            TrackerRequest trackerRequest = new TrackerRequest(new TrackerResponseHandler());
            trackerRequest.start(current, context);
        }
    }

    public final String formatNetworkId(NetworkEntry adNetwork)
    {
        StringBuilder builder = new StringBuilder();
        // A null entry formats as an empty string.
        if (adNetwork != null)
            builder.append(adNetwork.getName() + ":" + adNetwork.getNetworkId());
        return builder.toString();
    }

    // Fills the SDK version into the "&ver=" parameter of a tracker url.
    public final String appendSdkVersion(String current) {

        // URLs without "&ver=" pass through unchanged; every occurrence is filled.
        if (current.contains("&ver=")) {
            current = current.replace("&ver=", "&ver=" + SdkInfo.getVersion());
        }

        return current;
    }
    //endregion


}
