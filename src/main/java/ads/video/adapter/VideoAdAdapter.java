/*
 * Runs a waterfall of ad networks for one video ad. loadVideo takes the next NetworkEntry, builds
 * its parameter map and custom event, and starts a load guarded by a countdown timer. Results come
 * back through the CustomEventVideoListener methods: a retryable failure calls loadVideo again for
 * the next entry, while a success or a final failure reports per-network elapsed times to tracker
 * URLs and is forwarded to the listener. priorityCounter, networkTimestamps, loaded and state are
 * shared by these paths. The constructor registers activity lifecycle callbacks that only
 * invalidate unregisters.
 */
package ads.video.adapter;

import app.ads.banner.FullScreenAd;
import app.util.AdContainerListener;
import app.util.AdLogger;
import app.util.WatermarkLifecycleCallbacks;

import app.mediation.request.SdkInfo;
import app.ads.response.NetworkEntry;
import app.ads.response.NetworkParam;
import app.ads.response.TimeoutConfig;
import app.ads.tracking.TrackerRequest;
import app.ads.tracking.TrackerResponseHandler;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdAdapter implements CustomEventVideo.CustomEventVideoListener, AdContainerListener {
    public final String TAG = VideoAdAdapter.class.getSimpleName();
    public Context context;
    public List<NetworkEntry> networks;
    /**
     * Starts at -1 so the first advanceNetwork call moves to index 0; afterwards it indexes the
     * entry most recently tried, which the tracking methods read.
     */
    public int priorityCounter = -1;
    public Map<String, Object> extras;
    public Map<String, String> networkParams;
    public String adUnitId;
    public AdTrackers trackers;
    public CustomEventVideo customEvent = null;
    public XmAdSettings adSettings;
    public enum State {
        IDLE,
        LOADING,
        READY,
        SHOWING,
        DESTROYED
    }
    /**
     * Written by setState from the load, show and callback paths; volatile makes the latest write
     * visible to reads on other threads.
     */
    public @NonNull volatile State state;
    public Listener listener;
    public int timeoutMillis;
    public CountDownTimer timeoutTimer;
    /**
     * Set only by invalidate. Callbacks check this flag, not state, so a state of DESTROYED on its
     * own does not stop listener calls.
     */
    public boolean destroyed;
    /**
     * Cleared when a load starts and set on both success and failure, so a timer that finishes
     * after either outcome does nothing.
     */
    public boolean loaded =false;
    public long loadStartTime;
    /**
     * Network id mapped to that network's load time in seconds, as text from formatElapsed; filled
     * as each network succeeds or fails and cleared once the waterfall's result has been tracked.
     */
    public HashMap<Integer, String> networkTimestamps;
    /**
     * Id of the entry most recently taken from the list, used as the key when an elapsed time is
     * recorded.
     */
    public int currentNetworkId;
    public WatermarkLifecycleCallbacks activityCallbacks;
    public Application application;


    public VideoAdAdapter(@NonNull final Context context,
                   @NonNull final List<NetworkEntry> networks,
                   @NonNull final AdTrackers trackers,
                   @NonNull final Map<String, Object> extras,
                   @NonNull final XmAdSettings adSettings,
                   @NonNull final Listener listener) {
        this.context = context;
        this.networks = networks;
        this.trackers = trackers;
        this.extras = extras;
        this.adSettings = adSettings;
        this.listener = listener;
        application = (Application) context.getApplicationContext();
        activityCallbacks = new WatermarkLifecycleCallbacks(this);
        // The class name of the top running task's activity is given to the watermark callbacks.
        // With no task or no top activity an empty name is set; with no ActivityManager no name is
        // set at all.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            ComponentName cn = (tasks == null || tasks.isEmpty()) ? null : tasks.get(0).topActivity;
            if (cn != null) {
                activityCallbacks.setAdActivityName(cn.getClassName());
            }else{
                activityCallbacks.setAdActivityName("");
            }
        }
        // Stays registered until invalidate; an adapter dropped without invalidate keeps its
        // callbacks registered on the Application.
        application.registerActivityLifecycleCallbacks(activityCallbacks);
    }

    /**
     * Takes the next network and starts its load. onVideoAdFailedToLoad calls it again for each
     * retry, so failures reported synchronously, as from createCustomEvent, nest one call per
     * network. Once the list is used up it reports NO_FILL, which is not a retry code, so the
     * waterfall ends there.
     */
    @ProguardTarget
    public void loadVideo() {
        setState(State.LOADING);

        NetworkEntry adNetwork = advanceNetwork();
        if(adNetwork!=null){
            this.currentNetworkId = adNetwork.getNetworkId();
        }
        if(this.networkTimestamps == null)
            this.networkTimestamps = new HashMap<>();

        if (adNetwork == null) {
            AdLogger.logError(" No Ad network data found.");
            onVideoAdFailedToLoad(TAG + " No Ad network data found.", XmErrorCode.NO_FILL);
            return;
        }
        // Taken here too, so a network whose custom event cannot be created reports its own (near
        // zero) time, not one measured from an earlier start.
        loadStartTime = System.currentTimeMillis();
        networkParams = buildNetworkParams(adNetwork);
        adUnitId = getAdUnitId(adNetwork);
        // On failure createCustomEvent has already run the failure handler, which may have started
        // the next network, so nothing more is done here.
        if (createCustomEvent(adNetwork)) {
            startLoad();
        }
    }

    /**
     * Example with three networks: calls move the counter to 0, 1 and 2 and return those entries.
     * A fourth call reaches 3, finds it out of range, steps back to 2 and returns null, so the
     * counter still points at the last entry tried. A null entry in the list also returns null,
     * but the counter stays on it.
     */
    public final NetworkEntry advanceNetwork() {
        priorityCounter++;
        AdLogger.logConfig(TAG + " get network = " + priorityCounter);
        if(isOutOfNetworks()){
            AdLogger.logError(TAG + " priority counter (" + priorityCounter + ") is greater than network size (" + networks.size() + ")");
            priorityCounter--;
            return null;
        }
        NetworkEntry adNetwork = networks.get(priorityCounter);
        if (adNetwork == null) {
            AdLogger.logError(TAG + " adNetwork is null");
            return null;
        }
        return adNetwork;
    }

    /**
     * A null list counts as exhausted. Because the counter indexes the last entry tried, this is
     * false while on the last entry, so one more loadVideo call follows it and finds no network.
     */
    public final boolean isOutOfNetworks() {
        if(networks ==null){
            AdLogger.logError("Network list is null");
            return true;
        }
        return priorityCounter >= networks.size();
    }
    /**
     * Seconds since loadStartTime as decimal text; a load ending 2500 ms after its start gives
     * "2.5".
     */
    public final String formatElapsed(long now) {
        return(Double.toString((double)(now - this.loadStartTime)/1000.0));
    }
    /**
     * Flattens the entry's params into key/value pairs for the custom event; with duplicate keys
     * the later item wins.
     */
    public final Map<String, String> buildNetworkParams(NetworkEntry adNetwork) {
        List<NetworkParam> params = adNetwork.getParams().getItems();
        Map<String, String> networkParams = new HashMap<>();

        for(int i = 0; i < params.size(); i++)
            networkParams.put(params.get(i).getKey(), params.get(i).getValue());

        return networkParams;
    }
    /**
     * The entry's tag is the ad unit id later passed to the listener, including for watermarks.
     */
    public final String getAdUnitId(NetworkEntry adNetwork) {
        return adNetwork.getTag();
    }
    /**
     * Any failure to build the adapter, including an unknown name, clears customEvent and goes
     * through the failure handler with NETWORK_NO_FILL, which may move on to the next network;
     * false is then returned so the caller loads nothing more.
     */
    public final boolean createCustomEvent(NetworkEntry adNetwork) {
        String MOPUBInternalVideoClassName = adNetwork.getName();
        AdLogger.logConfig( "Attempting to invoke custom event: " + MOPUBInternalVideoClassName);

        try {
            customEvent = CustomEventVideoFactory.create(MOPUBInternalVideoClassName);
            return true;
        } catch (Exception exception) {
            String errorMessage = "Couldn't locate or instantiate custom event: " + MOPUBInternalVideoClassName + ".";
            AdLogger.logConfig(errorMessage);
            customEvent = null;
            onVideoAdFailedToLoad(errorMessage, XmErrorCode.NETWORK_NO_FILL);
            return false;
        }
    }
    /**
     * Each load clears loaded and restarts the timeout before calling the custom event, so a timer
     * left from an earlier network cannot fire against this one. An exception from load is
     * reported as NETWORK_NO_FILL, which moves on to the next network.
     */
    public final void startLoad() {
        if (isDestroyed() || customEvent == null) {
            return;
        }
        final CustomEventVideo customEvent = this.customEvent;
        try {
            loaded = false;
            resetLoadTimer();
            loadStartTime = System.currentTimeMillis();
            customEvent.load(this.context, this, extras, networkParams, adSettings);
        } catch (Exception e) {
            AdLogger.logConfig("Loading a custom event video threw an exception.", e);
            onVideoAdFailedToLoad("Loading a custom event video threw an exception.", XmErrorCode.NETWORK_NO_FILL);
        }
    }


    /* Timeout related */
    /*
     * This timer keeps track of how long an video takes to load, and proceeds to the next one
     * in the waterfall if it times out.
     */
    public final void startTimeoutTimer() {
        AdLogger.logConfig( "<<< Start Video Timeout Timer >>>");
        // A non-zero TimeoutConfig value wins; zero falls back to the stored video load timeout.
        // Both are in seconds, so 15 becomes 15000 ms.
        int timeoutSeconds = new TimeoutConfig().getTimeoutSeconds();
        if(timeoutSeconds!=0)
            timeoutMillis = timeoutSeconds * 1000;
        else
            // fetch configured timeout from sharedpref
            timeoutMillis = SharedPrefUtil.getVideoLoadTimeoutTime(context) * 1000;

        timeoutTimer = null;
        // The tick interval equals the total length, so onTick carries no work and onFinish runs
        // once after timeoutMillis.
        timeoutTimer = new CountDownTimer(timeoutMillis,timeoutMillis) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        AdLogger.logConfig("Video Load Timeout - onFinish");
                        if(timeoutTimer!=null)
                            timeoutTimer.cancel();
                        // Only an unfinished load is abandoned. The custom event is invalidated
                        // and NETWORK_TIMEOUT is reported, a retry code, so the next network is
                        // tried if one remains.
                        if (!loaded) {
                            if(customEvent !=null)
                                customEvent.onInvalidate();
                            onVideoAdFailedToLoad("XmAdView", XmErrorCode.NETWORK_TIMEOUT);
                        }
                    }
                };
        timeoutTimer.start();
    }
    public final void cancelTimeoutTimer() {
        if(timeoutTimer != null) {
            AdLogger.logConfig("<<< Stopping Rewarded Video Load Timer >>>");
            timeoutTimer.cancel();
            timeoutTimer=null;
        } else {
            AdLogger.logConfig("Timer not in started state");
        }
    }
    /**
     * Cancelling before starting keeps this adapter to one running timer when loads restart.
     */
    public final void resetLoadTimer() {
        AdLogger.logConfig( "<<< Reset Rewared Video Load Timer >>>");
        cancelTimeoutTimer();
        startTimeoutTimer();
    }


    /**
     * State becomes SHOWING before show(). If show throws, the error goes through the load-failure
     * handler as NETWORK_NO_FILL, which sets IDLE and may start loading the next network.
     */
    @ProguardTarget
    public void showVideo() {
        if (isDestroyed() || customEvent == null) {
            return;
        }

        final CustomEventVideo customEvent = this.customEvent;
        try {
            setState(State.SHOWING);
            customEvent.show();
        } catch (Exception e) {
            AdLogger.logConfig("Showing a custom event video threw an exception.", e);
            onVideoAdFailedToLoad("Showing a custom event video threw an exception.", XmErrorCode.NETWORK_NO_FILL);
        }
    }
    @Override
    public void addWatermark(FrameLayout layout) {
        AdLogger.logConfig("Video Adapter - onActivityResumed");
        if (listener != null) {
            ((FullScreenAd) listener).overlayWatermark(layout, adUnitId);
        }
    }

    /**
     * Tears the adapter down for good: afterwards each listener callback returns early, and
     * context and listener are null. An exception from the custom event is only logged, so the
     * remaining steps still run.
     */
    @ProguardTarget
    public void invalidate() {
        if (customEvent != null) {
            try {
                customEvent.onInvalidate();
            } catch (Exception e) {
                AdLogger.logConfig("Invalidating a custom event Video threw an exception", e);
            }
        }
        this.context = null;
        customEvent = null;
        destroyed = true;
        listener = null;
        application.unregisterActivityLifecycleCallbacks(activityCallbacks);
        setState(State.DESTROYED);
    }
    public final boolean isDestroyed() {
        return destroyed;
    }

    public final void setState(final State state) {
        this.state = state;
    }

    /**
     * True only if state is still SHOWING when showVideo returns. A throwing show leaves IDLE, an
     * early return leaves the earlier state, and a custom event that calls onVideoAdOpened
     * synchronously also leaves IDLE.
     */
    public boolean showVideoSucceeded() {
        showVideo();
        if (this.state == State.SHOWING)
            return true;
        else {
            return false;
        }
    }

    /**
     * Unlike invalidate, this keeps the field and the adapter alive; each load failure uses it to
     * release the failed network's event.
     */
    public final void invalidateCustomEvent() {
        try {
            if (customEvent != null) {
                customEvent.onInvalidate();
            }
        } catch (Exception exception) {
            AdLogger.logError("Exception while invalidating video adapter. " + exception.getMessage());
        }
    }

    /*
     * CustomEventVideoListener
     */
    @Override
    public void onVideoAdLoaded(String adUnitId){
        // The time is stored for the current network before trackAdNetworkRequests reads it, and
        // timestamps are cleared only after that report. Tracking runs even after invalidate,
        // since the destroyed check comes later.
        String now = formatElapsed(System.currentTimeMillis());
        this.networkTimestamps.put(this.currentNetworkId, now);
        setState(State.READY);
        this.loaded = true;
        cancelTimeoutTimer();
        trackAdNetworkRequests(false);
        this.networkTimestamps.clear();
        if (isDestroyed()) {
            return;
        }
        if(this.listener!=null)
            ((FullScreenAd) listener).onLoaded(adUnitId);
    }
    @Override
    public void onVideoAdFailedToLoad(String message,XmErrorCode errorCode){
        AdLogger.logConfig(TAG +" : "+ message + " : "+ errorCode.toString());
        // Marks the outcome so a pending timeout cannot report this network a second time.
        this.loaded = true;
        cancelTimeoutTimer();
        setState(State.IDLE);
        invalidateCustomEvent();
        if (isDestroyed()) {
            return;
        }
        // These four codes move to the next network while the list is not exhausted; any other
        // code, or an exhausted list, ends the waterfall with the tracker report and
        // onFailedWithCode. Example: NETWORK_NO_FILL on the first of two networks loads the
        // second, while NO_FILL from loadVideo with none left is final.
        if((errorCode.equals(XmErrorCode.NETWORK_NO_FILL) || errorCode.equals(XmErrorCode.INVALID_DATA) ||errorCode.equals(XmErrorCode.NETWORK_INVALID_STATE) || errorCode.equals(XmErrorCode.NETWORK_TIMEOUT)) && !isOutOfNetworks()){
            AdLogger.logConfig(TAG + " : request from next network in the list");
            // Recorded under currentNetworkId before loadVideo replaces it with the next network's
            // id.
            String now = formatElapsed(System.currentTimeMillis());
            this.networkTimestamps.put(this.currentNetworkId, now);
            loadVideo();
        } else {
            trackAdNetworkRequests(true);
            networkTimestamps.clear();
            if(this.listener!=null)
                ((FullScreenAd) listener).onFailedWithCode(message+" Video ad failed.",errorCode);
        }
    }
    @Override
    public void onVideoAdOpened(String adUnitId){
        // Opening returns state to IDLE and fires impression trackers for the current entry before
        // the destroyed check.
        setState(State.IDLE);
        trackImpressions();
        if (isDestroyed()) {
            return;
        }
        if(this.listener!=null)
            ((FullScreenAd) listener).onShown(adUnitId);
    }
    @Override
    public void onVideoAdStartedPlaying(String adUnitId){
        if (isDestroyed()) {
            return;
        }
        if(this.listener!=null)
            ((FullScreenAd) listener).onVideoStarted(adUnitId);
    }
    @Override
    public void onVideoAdFailedToPlay(String adUnitId,XmErrorCode errorCode){
        if (isDestroyed()) {
            return;
        }
        if(this.listener!=null)
            ((FullScreenAd) listener).onVideoPlayFailed(adUnitId, errorCode);
    }
    @Override
    public void onVideoAdClicked(String adUnitId){
        // Click trackers fire before the destroyed check, so they are sent even after invalidate.
        trackClick();
        if (isDestroyed()) {
            return;
        }
        if(this.listener!=null)
            ((FullScreenAd) listener).onClicked(adUnitId);
    }
    @Override
    public void onVideoAdComplete(String adUnitId){
        if (isDestroyed()) {
            return;
        }
        if(this.listener!=null)
            ((FullScreenAd) listener).onVideoCompleted(adUnitId);
    }
    @Override
    public void onVideoAdClosed(String adUnitId){
        trackClose();
        // This sets state only, not the destroyed flag, so the check below still passes and
        // onDismissed is forwarded unless invalidate ran.
        setState(State.DESTROYED);
        if (isDestroyed()) {
            return;
        }
        if(this.listener!=null)
            ((FullScreenAd) listener).onDismissed(adUnitId);
    }
    @Override
    public void onVideoAdLeftApplication(String adUnitId){
        if (isDestroyed()) {
            return;
        }
        if(this.listener!=null)
            ((FullScreenAd) listener).onLeftApplication(adUnitId);
    }
    @Override
    public void onVideoAdExpiring(String adUnitId){
        // As with closing, DESTROYED here does not stop the listener call below.
        setState(State.DESTROYED);
        if (isDestroyed()) {
            return;
        }
        if(this.listener!=null)
            ((FullScreenAd) listener).onExpiring(adUnitId);
    }
    @Override
    public void onAdContainingActivityResumed() {
        //No Implementation
    }
    @Override
    public void onAdContainingActivityPaused() {
        //No Implementation
    }

    /*
     * Tracking
     */
    public final void trackAdNetworkRequests(boolean isFailed) {
        // Sends nothing unless priorityCounter indexes a real entry.
        if (networks == null || priorityCounter < 0 || priorityCounter >= networks.size())
            return;
        NetworkEntry currentNetwork = networks.get(priorityCounter);
        if (currentNetwork == null)
            return;
        StringBuilder primaryNW = new StringBuilder();
        StringBuilder waterfallNW = new StringBuilder();
        // Success example: admob (id 1) failed after 3.0 s and unity (id 2) loaded in 1.2 s. The
        // primary text is "unity:2:1.2", and the loop adds "admob:1:3.0" to the waterfall text,
        // then stops at the first entry whose name is the same (==) as the current entry's.
        if(!isFailed) {
            primaryNW.append(describeNetwork(currentNetwork));
            for (NetworkEntry network : networks) {
                if (network.getName() == currentNetwork.getName()) {
                    primaryNW.append(":" + this.networkTimestamps.get(currentNetwork.getNetworkId()));
                    break;
                } else {
                    if (!waterfallNW.toString().isEmpty())
                        waterfallNW.append(",");
                    waterfallNW.append(describeNetwork(network));
                    waterfallNW.append(":" + this.networkTimestamps.get(network.getNetworkId()));
                }
            }
        } else {
            // On final failure every entry is listed, tried or not; an entry with no recorded time
            // shows "null", because that is what concatenating a missing map value produces.
            for (NetworkEntry network : networks) {
                if (!waterfallNW.toString().isEmpty())
                    waterfallNW.append(",");
                waterfallNW.append(describeNetwork(network));
                waterfallNW.append(":" + this.networkTimestamps.get(network.getNetworkId()));
            }
        }
        AdLogger.logConfig(primaryNW.toString());
        AdLogger.logConfig(waterfallNW.toString());
        // In each URL, "&fANIds=" receives the waterfall text, "&aNId=" the winning network (empty
        // on failure) and "&ver=" the SDK version; a URL without a placeholder keeps its text.
        for (String url : trackers.getAnReqsTracker().getTrackerUrls()) {
            url = url.replace("&fANIds=",  "&fANIds="+waterfallNW.toString());
            url = url.replace("&aNId=", "&aNId="+primaryNW);
            url = appendSdkVersion(url);
            AdLogger.logConfig("trackAdNetworksRequests::" + url);
            new TrackerRequest(new TrackerResponseHandler()).start(url,context);
        }
    }
    /**
     * Reads the entry at priorityCounter, so it needs a network to have been taken first; at -1,
     * get throws.
     */
    public final void trackImpressions() {
        NetworkEntry currentNetwork = networks.get(priorityCounter);
        String rendervenueId = describeNetwork(currentNetwork);
        for (String url : trackers.getImprsTracker().getTrackerUrls()) {
            url = url.replaceAll("&aNId=", "&aNId="+rendervenueId);
            url = appendSdkVersion(url);
            AdLogger.logConfig("trackImpression::"+url);
            new TrackerRequest(new TrackerResponseHandler()).start(url,context);
        }
    }
    public void trackClick() {
        NetworkEntry currentNetwork = networks.get(priorityCounter);
        String rendervenueId = describeNetwork(currentNetwork);
        for (String url : trackers.getClcksTracker().getTrackerUrls()) {
            url = url.replaceAll("&aNId=", "&aNId="+rendervenueId);
            url = appendSdkVersion(url);
            AdLogger.logConfig("trackClick::"+url);
            new TrackerRequest(new TrackerResponseHandler()).start(url,context);
        }

    }
    public void trackClose() {
        NetworkEntry currentNetwork = networks.get(priorityCounter);
        String rendervenueId = describeNetwork(currentNetwork);
        for (String url : trackers.getClosedTracker().getTrackerUrls()) {
            url = url.replaceAll("&aNId=", "&aNId="+rendervenueId);
            url = appendSdkVersion(url);
            AdLogger.logConfig("trackClosed::"+url);
            new TrackerRequest(new TrackerResponseHandler()).start(url,context);
        }

    }
    /**
     * Gives "name:id", for example "admob:3", or empty text for a null entry.
     */
    public final String describeNetwork(NetworkEntry entry) {
        if (entry != null) {
            return entry.getName()+":"+entry.getNetworkId();
        }
        return "";
    }
    /**
     * Only URLs containing the "&ver=" placeholder are changed, and the value inserted is the SDK
     * version.
     */
    public final String appendSdkVersion(String url) {
        if (url.contains("&ver=")) {
            url = url.replace("&ver=", "&ver=" + SdkInfo.getVersion());
        }
        return url;
    }

    /**
     * Declares no methods; every forward in this class casts the listener to FullScreenAd, so the
     * object passed in must be one or a ClassCastException follows.
     */
    public interface Listener {
    }
}
