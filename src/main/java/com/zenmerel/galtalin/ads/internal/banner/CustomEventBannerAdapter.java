/*
 * Walks an ordered list of network entries. For each entry it creates a custom event by class name
 * through BannerEventFactory and loads it, with a CountDownTimer bounding every attempt. Results
 * come back through the listener callbacks: retryable failure codes advance networkIndex via
 * loadBanner, while a load or a final failure goes to CustomEventBannerAdapterListener and to
 * tracker URLs built from loadTimes. After the first delivered banner, refreshed turns later
 * failures into a direct refresh-failed report. invalidate tears down: it releases context and
 * listener, unregisters the lifecycle callbacks registered in the constructor, and makes later
 * callbacks return early.
 */
package com.zenmerel.galtalin.ads.internal.banner;

import app.ads.banner.factory.BannerEventFactory;
import app.ads.response.NetworkEntry;
import app.ads.response.NetworkParam;
import app.ads.response.TimeoutConfig;
import app.ads.tracking.TrackerRequest;
import app.ads.tracking.TrackerResponseHandler;
import app.mediation.request.SdkInfo;
import app.util.AdContainerListener;
import app.util.AdLogger;
import app.util.WatermarkLifecycleCallbacks;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Loads a banner through the custom events of the given ad networks, falling
 * back to the next ad network on failure, and fires the tracking urls.
 */

public class CustomEventBannerAdapter implements CustomEventBannerForBRListener,AdContainerListener,AdViewCustomClick
{
    public Context context;
    public List<NetworkEntry> adNetworks;
    public AdTrackers adTrackers;
    public Map<String, Object> serverParams;
    public XmAdSettings adSettings;
    public CustomEventBannerAdapterListener listener;
    public View bannerView;
    public CustomEventBanner customEventBanner;
    /**
     * Starts at -1 so the first nextAdNetwork call yields 0. When it runs past the list it is
     * stepped back, so after exhaustion it still points at the last entry.
     */
    public int networkIndex = -1;
    /**
     * Set once the first banner reaches the listener. From then on loads skip request tracking,
     * and failures are reported as refresh failures without trying further networks.
     */
    public boolean refreshed = false;
    /**
     * Chooses between the first impression tracker call and the refresh variant in
     * bannerAdDisplayed.
     */
    public boolean impressionTracked = false;
    /**
     * Read by the timeout timer, which reports nothing when it is true. Set by a load and by any
     * failure except a timeout.
     */
    public boolean bannerLoaded = false;
    /**
     * Elapsed seconds, as strings, keyed by network priority. Filled on each load or retryable
     * failure, read when the request-tracking URLs are built, then cleared; entries sharing a
     * priority overwrite each other.
     */
    public HashMap<Integer,String> loadTimes;
    public String networkName;
    public Map<String, String> networkExtras;
    public Application application;
    public WatermarkLifecycleCallbacks lifecycleCallbacks;
    public CountDownTimer loadTimer;
    public int networkPriority;
    /**
     * Start of the current attempt in epoch milliseconds; formatElapsedSeconds measures from it.
     */
    public long loadStartTime;
    public boolean invalidated;
    public int loadTimeoutMs;
    public final String logTag = CustomEventBannerAdapter.class.getSimpleName();

    @ProguardTarget
    public CustomEventBannerAdapter(@NonNull Context context,
                                    @NonNull List<NetworkEntry> adNetworks,
                                    @NonNull AdTrackers adTrackers,
                                    @NonNull Map<String, Object> serverParams,
                                    @NonNull XmAdSettings adSettings,
                                    @NonNull CustomEventBannerAdapterListener listener)
    {
        this.context = context;
        this.adNetworks = adNetworks;
        this.adTrackers = adTrackers;
        this.serverParams = serverParams;
        this.adSettings = adSettings;
        this.listener = listener;

        // Kept so invalidate can still unregister the callbacks after it has nulled context.
        this.application = (Application) context.getApplicationContext();

        this.lifecycleCallbacks = new WatermarkLifecycleCallbacks(this);

        // Hands the class name of the current task's top activity to the callbacks, or an empty
        // string when none is found. No name is set when the service is unavailable.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (mActivityManager != null) {
            List<ActivityManager.RunningTaskInfo> RunningTask = mActivityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo taskInfo = RunningTask.isEmpty() ? null : RunningTask.get(0);
            ComponentName componentName = taskInfo != null ? taskInfo.topActivity : null;
            String activityName = componentName != null ? componentName.getClassName() : "";
            lifecycleCallbacks.setAdActivityName(activityName);
        }

        // The Application keeps this registration, and with it this adapter, until invalidate
        // removes it.
        this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

    }

    @ProguardTarget
    public void loadBanner()
    {
        // Null means the list is exhausted or the entry at the new index is null.
        NetworkEntry adNetwork = nextAdNetwork();
        if (adNetwork != null) {
            this.networkPriority = adNetwork.getPriority();
        }

        if(loadTimes == null) {
            loadTimes = new HashMap<>();
        }

        // NO_FILL is not among the retryable codes in onBannerFailedToLoad, so this ends the
        // fallback chain. The listener gets a failure, and before the first banner the request
        // trackers fire with failedToLoad set.
        if (adNetwork == null) {
            AdLogger.logError(" No Ad network data found.");
            onBannerFailedToLoad(logTag + " No Ad network data found.", XmErrorCode.NO_FILL);
            return;
        }

        // Taken here too, so a network whose custom event cannot be created reports its own (near
        // zero) time, not one measured from an earlier start.
        loadStartTime = System.currentTimeMillis();
        networkExtras = extractNetworkParams(adNetwork);
        networkName = getNetworkName(adNetwork);
        if (createCustomEvent(adNetwork)) {
            loadCustomEvent();
        }
    }

    public final NetworkEntry nextAdNetwork()
    {
        networkIndex += 1;
        AdLogger.logConfig(logTag + " get network = " +networkIndex);

        // Stepping back keeps the index on the last real entry, which later get(networkIndex)
        // calls in tracking read.
        if (networkIndex >= adNetworks.size())
        {
            AdLogger.logError(logTag + " priority counter (" + networkIndex + ") is greater than network size (" + adNetworks.size() + ")");
            networkIndex = networkIndex - 1;
            return null;
        }

        NetworkEntry  adNetwork = adNetworks.get(networkIndex);
        if (adNetwork == null)
        {
            AdLogger.logError(logTag + " adNetwork is null");
            return null;
        }
        return adNetwork;
    }

    /**
     * Builds the map passed to the custom event as serverExtras; a repeated key keeps its last
     * value.
     */
    public final Map<String, String> extractNetworkParams(NetworkEntry adNetwork)
    {
        List<NetworkParam> params = adNetwork.getParams().getItems();
        Map<String, String> paramsMap = new HashMap<>();

        for (int i = 0; i < params.size(); i++) {
            paramsMap.put(params.get(i).getKey(), params.get(i).getValue());
        }

        return paramsMap;
    }

    public final String getNetworkName(NetworkEntry adNetwork)
    {
        return adNetwork.getName();
    }

    /**
     * If the class cannot be created, NETWORK_NO_FILL is reported, and that starts the next
     * network while no banner has loaded yet; false is returned so the caller loads nothing more.
     */
    public final boolean createCustomEvent(NetworkEntry adNetwork)
    {
        String className = adNetwork.getName();
        AdLogger.logConfig("Attempting to invoke custom event: " + className);

        try {
            customEventBanner =  BannerEventFactory.createBannerEvent(className);
            return true;
        } catch (Exception exception) {
            String errorString = "Couldn't locate or instantiate custom event: " + className + ".";
            AdLogger.logConfig(errorString);
            customEventBanner = null;
            onBannerFailedToLoad(errorString, XmErrorCode.NETWORK_NO_FILL);
            return false;
        }
    }


    /**
     * Example: with loadStartTime 10000 and time 11500, elapsed is 1500 ms and the result is
     * "1.5".
     */
    public final String formatElapsedSeconds(long time) {
        long elapsedMilliseconds = time - this.loadStartTime;
        return Double.toString((double) elapsedMilliseconds / 1000.0D);
    }

    //This method is responsible for loading specified ad network
    public final void loadCustomEvent()
    {
        // Skips the load after invalidate, or when createCustomEvent failed and left no custom
        // event.
        if (isInvalidated() || customEventBanner == null)
        {
            return;
        }

        try  {
            // The flag is cleared and the timer restarted before the call, so a custom event that
            // answers synchronously inside loadBanner still finds a running timer to stop.
            bannerLoaded = false;
            resetLoadTimer();
            loadStartTime = System.currentTimeMillis();
            customEventBanner.loadBanner(context,this,serverParams,networkExtras,adSettings);
        } catch (Exception exception) {
            AdLogger.logConfig("Loading a custom event banner threw an exception.", exception);
            exception.printStackTrace();
            // NETWORK_NO_FILL is retryable, so a throwing custom event moves the chain on to the
            // next network.
            onBannerFailedToLoad("Loading a custom event banner threw an exception.", XmErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void addWatermark(FrameLayout bannerLayout)
    {
        AdLogger.logConfig("Banner Adapter - onThirdPartyAdActivityResumed");

    }

    @Override
    public void onAdContainingActivityResumed() {

        if (listener != null)
            listener.onAdContainingActivityResumed();
    }

    @Override
    public void onAdContainingActivityPaused() {

        if(listener != null)
            listener.onAdContainingActivityPaused();
    }

    /**
     * The timeout comes from TimeoutConfig in seconds, falling back to the stored banner timeout
     * when that is 0. For example, 8 gives an 8000 ms timer.
     */
    public final void startLoadTimer() {
        AdLogger.logConfig("<<< Start Banner Timeout Timer >>>");
        TimeoutConfig responseParse = new TimeoutConfig();

        int responseLoadTimeout = responseParse.getLoadTimeout();
        if (responseLoadTimeout != 0) {
            loadTimeoutMs = responseLoadTimeout * 1000;
        } else {
            int defaultLoadtimeout = SharedPrefUtil.getBannerLoadTimeoutTime(context);
            loadTimeoutMs = defaultLoadtimeout * 1000;
        }

        loadTimer = null;

        // The interval equals the total, so onTick does no work and onFinish fires once, after
        // loadTimeoutMs.
        loadTimer = new CountDownTimer(loadTimeoutMs, loadTimeoutMs) {

            @Override
            public void onTick(long totalTime) {
            }

            @Override
            public void onFinish() {
                AdLogger.logConfig("Banner Load Timeout - onFinish");

                if (getLoadTimer() != null)
                    getLoadTimer().cancel();

                // Only a still-pending attempt is abandoned here. NETWORK_TIMEOUT is retryable, so
                // before the first banner this moves to the next network.
                if (!isBannerLoaded()) {
                    if (getCustomEventBanner() != null) {
                        getCustomEventBanner().onInvalidate();
                    }

                    onBannerFailedToLoad("XmAdView", XmErrorCode.NETWORK_TIMEOUT);
                }
            }
        };

        loadTimer.start();
    }

    /**
     * The field is nulled, so a second stop only logs.
     */
    public final void stopLoadTimer() {
        if (loadTimer != null) {
            AdLogger.logConfig("<<< Stopping Banner Load Timer >>>");
            loadTimer.cancel();
            loadTimer = null;
        } else {
            AdLogger.logConfig("Timer not in started state");
        }
    }

    public final void resetLoadTimer() {
        AdLogger.logConfig("<<< Reset Banner Load Timer >>>");
        stopLoadTimer();
        startLoadTimer();
    }

    /**
     * Afterwards each CustomEventBannerListener callback stops at its isInvalidated check, and
     * loadCustomEvent does nothing.
     */
    @ProguardTarget
    public void invalidate() {
        AdLogger.logConfig("Custom Banner Adapter invalidate called");

        if (customEventBanner != null) {
            try {
                customEventBanner.onInvalidate();
            } catch (Exception exception) {
                AdLogger.logConfig("Invalidating a custom event banner threw an exception", exception);
            }

        }

        context = null;
        customEventBanner = null;
        listener = null;
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        invalidated = true;
    }

    public final boolean isInvalidated()
    {
        return invalidated;
    }

    /*
     *BR support for banner ad type.
     */
    @Override
    public void onBRExtracted(Map<String, String> event) {

        boolean isBRBanner = customEventBanner instanceof CustomEventBannerForBR;

    }

    /*
     * CustomEventBannerListener implementation
     */

    /***
     * This method is invoked when the banner has loaded
     */
    @Override
    public void onBannerLoaded(String uniqueAdNetworkName,final View banner) {
        String currentTime = formatElapsedSeconds(System.currentTimeMillis());
        loadTimes.put(this.networkPriority, currentTime);
        AdLogger.logConfig("CustomBanner Adapter : banner loaded");
        // The flag and the timer stop come before the invalidated check, so a late load cannot
        // still end in a timeout report.
        bannerLoaded = true;
        stopLoadTimer();

        if (isInvalidated()) {
            return;
        }

        if (listener != null) {
            bannerView = banner;
            if (!refreshed) {
                /*
                 *Ad network requests are tracked only for the first
                 *loaded banner, not for refreshes.
                 */
                trackAdNetworkRequests(false);
                loadTimes.clear();
                refreshed = true;
            }

            // Passes the network's tag (the watermark colour) and itself as the AdViewCustomClick
            // for the shown banner.
            listener.onCustomEventBannerLoaded(bannerView, adNetworks.get(networkIndex).getTag(), this);

        }

    }

    @Override
    public void onBannerFailedToLoad(String uniqueAdNetworkName, @NonNull XmErrorCode errorCode)
    {
        AdLogger.logConfig("CustomBannerAdapter : banner failed to load ad "+errorCode.toString());

        // A timeout leaves bannerLoaded false. Any other code marks the attempt settled, so the
        // timer reports nothing more if it fires.
        if (errorCode != XmErrorCode.NETWORK_TIMEOUT) {
            bannerLoaded = true;
        }

        stopLoadTimer();
        // The failed custom event is invalidated before a retry in loadBanner replaces it.
        invalidateCustomEvent();

        if (isInvalidated()) {
            return;
        }

        if (listener != null)
        {
            if (refreshed)
            {
                /*
                 *Banner is loaded already. So this refresh banner ad failed.
                 */
                listener.onCustomEventBannerFailedToLoad(uniqueAdNetworkName + " Banner ad refresh failed.", errorCode);
                return;
            }

            // For example, a NETWORK_TIMEOUT on entry 0 stores its time under entry 0's priority,
            // and loadBanner then tries entry 1. When the list runs out, loadBanner reports
            // NO_FILL, which lands in the else branch.
            if (errorCode.equals(XmErrorCode.NETWORK_NO_FILL) ||
                    errorCode.equals(XmErrorCode.NETWORK_TIMEOUT) ||
                    errorCode.equals(XmErrorCode.INVALID_AD_SIZE) ||
                    errorCode.equals(XmErrorCode.INVALID_DATA) ||
                    errorCode.equals(XmErrorCode.NETWORK_INVALID_STATE)) {
                /*
                 *Try the next ad network, if there is one.
                 */

                String currentTime = formatElapsedSeconds(System.currentTimeMillis());

                loadTimes.put(networkPriority, currentTime);
                loadBanner();

            }  else {

                // A terminal failure before any banner: every entry is listed in the fANIds value
                // and aNId stays empty.
                trackAdNetworkRequests(true);
                loadTimes.clear();
                listener.onCustomEventBannerFailedToLoad(uniqueAdNetworkName + " Banner ad refresh failed.", errorCode);
            }
        }
    }

    @Override
    public void onBannerClicked(String uniqueAdNetworkName) {

        if (isInvalidated()) {
            return;
        }

        // The click is tracked against the entry at networkIndex, the one that produced the shown
        // banner.
        trackClick();

        if (listener != null) {
            listener.onCustomEventBannerClicked(uniqueAdNetworkName);
        }

    }

    @Override
    public void onAdViewClicked()
    {

    }

    @Override
    public void onLeaveApplication(String uniqueAdNetworkName) {
        if (isInvalidated()) {
            return;
        }
        if (listener != null) {
            listener.onCustomEventLeaveApplication(uniqueAdNetworkName);
        }
    }

    @Override
    public void onBannerExpanded(String uniqueAdNetworkName) {
        if (isInvalidated()) {
            return;
        }

        if (listener != null) {
            listener.onCustomEventBannerExpanded(uniqueAdNetworkName);
        }
    }

    @Override
    public void onBannerCollapsed(String uniqueAdNetworkName) {
        if (isInvalidated()) {
            return;
        }

        if (listener != null) {
            listener.onCustomEventBannerCollapsed(uniqueAdNetworkName);
        }
    }

    /**
     * Exceptions from the custom event are only logged, so the failure path continues. The
     * reference is kept until the next createCustomEvent or invalidate replaces it.
     */
    public final void invalidateCustomEvent() {
        try {
            if (customEventBanner != null) {
                customEventBanner.onInvalidate();
            }

        } catch (Exception e) {
            AdLogger.logError("Exception while invalidating banner adapter. " + e.getMessage());
        }
    }

    /**
     * The first call fires the impression trackers and sets impressionTracked; each later call
     * fires the refresh variant.
     */
    @ProguardTarget
    private void bannerAdDisplayed()
    {
        AdLogger.logConfig("Custom Banner Adapter bannerAdDisplayed called");

        if (isInvalidated()) {
            return;
        }

        if (impressionTracked)
        {
            /*
             *The banner was displayed before, so this impression
             * comes from a refresh.
             */
            trackImpressionRefresh();
        } else
        {
            trackImpression();
            impressionTracked = true;
        }

    }

   //Network tracking
    public final void trackAdNetworkRequests(boolean failedToLoad)
    {
        NetworkEntry mAdNetwork = adNetworks.get(networkIndex);

        if (mAdNetwork != null)
        {
            StringBuilder networkNameWithPriority = new StringBuilder();
            StringBuilder builder = new StringBuilder();

            // On success, aNId holds the winning entry and fANIds the entries before it in list
            // order. For example, A (id 7, priority 1) failing at 0.4 s and B (id 9, priority 2)
            // loading at 1.2 s give fANIds "7:1:0.4" and aNId "9:2:1.2".
            if (!failedToLoad) {

                networkNameWithPriority.append(describeAdNetwork(mAdNetwork));

                for (NetworkEntry network : adNetworks)
                {
                    // A reference comparison, so the loop stops at the winning entry object
                    // itself.
                    if (network == mAdNetwork) {

                        networkNameWithPriority.append(":" + this.loadTimes.get(mAdNetwork.getPriority()));
                        break;
                    }

                    if (!builder.toString().isEmpty()) {
                        builder.append(",");
                    }

                    builder.append(describeAdNetwork(network));
                    builder.append(":" + this.loadTimes.get(network.getPriority()));
                }

            } else {

                for (NetworkEntry network : this.adNetworks)
                {
                    if (!builder.toString().isEmpty()) {
                        builder.append(",");
                    }

                    builder.append(describeAdNetwork(network));
                    builder.append(":" + this.loadTimes.get(network.getPriority()));

                }
            }

            AdLogger.logConfig(networkNameWithPriority.toString());
            AdLogger.logConfig(builder.toString());

            for (String trackerUrl : adTrackers.getAnReqsTracker().getTrackerUrls()) {
                // Each URL gets its own TrackerRequest, so several tracker URLs mean several
                // requests.
                String anReqsTrackerUrl = trackerUrl.replace("&fANIds=", "&fANIds=" + builder.toString()).replaceAll("&aNId=", "&aNId=" + networkNameWithPriority);
                anReqsTrackerUrl = appendSdkVersion(anReqsTrackerUrl);
                AdLogger.logConfig("trackAdNetworksRequests::" + anReqsTrackerUrl);

                TrackerRequest trackerRequest = new TrackerRequest(new TrackerResponseHandler());
                trackerRequest.start(anReqsTrackerUrl, context);
            }

        }

    }

    public final void trackImpression()
    {
        // Inserts the current entry's "networkId:priority" after each "&aNId=" in the impression
        // tracker URLs.
        String receivedAdNetwork = describeAdNetwork(adNetworks.get(networkIndex));
        for (String trackerUrl : adTrackers.getImprsTracker().getTrackerUrls())
        {
            String impressionUrl = trackerUrl.replaceAll("&aNId=", "&aNId=" + receivedAdNetwork);
            impressionUrl = appendSdkVersion(impressionUrl);

            AdLogger.logConfig("trackImpression::" + impressionUrl);
            TrackerRequest trackerRequest = new TrackerRequest(new TrackerResponseHandler());
            trackerRequest.start(impressionUrl, context);
        }

    }

    // Banner Ad Refresh
    public final void trackImpressionRefresh() {
        String receivedAdNetwork = describeAdNetwork(adNetworks.get(networkIndex));

        for (String trackerUrl : adTrackers.getImprsTracker().getTrackerUrls())
        {
            // "&refr=1" is added before the version step, so the URL's "&ver=" slot is still
            // filled.
            String impressionUrl = trackerUrl.replaceAll("&aNId=", "&aNId=" + receivedAdNetwork) + "&refr=1";
            impressionUrl = appendSdkVersion(impressionUrl);
            AdLogger.logConfig("trackImpressionRefresh::" + impressionUrl);
            TrackerRequest trackerRequest = new TrackerRequest(new TrackerResponseHandler());
            trackerRequest.start(impressionUrl, context);
        }

    }

    public void trackClick() {

        String receivedAdNetwork = describeAdNetwork(adNetworks.get(networkIndex));

        for (String trackerUrl : adTrackers.getClcksTracker().getTrackerUrls())
        {

            String finalUrl = trackerUrl.replaceAll("&aNId=", "&aNId=" + receivedAdNetwork);
            finalUrl = appendSdkVersion(finalUrl);
            AdLogger.logConfig("trackClick::" + finalUrl);

            TrackerRequest trackerRequest = new TrackerRequest(new TrackerResponseHandler());
            trackerRequest.start(finalUrl, context);
        }
    }


    /**
     * These accessors let the anonymous timer read the current field values when it fires, not the
     * values at creation.
     */
    private CountDownTimer getLoadTimer() {
        return loadTimer;
    }

    private boolean isBannerLoaded() {
        return bannerLoaded;
    }

    private CustomEventBanner getCustomEventBanner() {
        return customEventBanner;
    }

    /**
     * Returns "networkId:priority", or an empty string for a null entry.
     */
    public final String describeAdNetwork(NetworkEntry adNetwork) {
        if (adNetwork != null) {
            return adNetwork.getNetworkId() + ":" + adNetwork.getPriority();
        } else {
            return "";
        }
    }

    /**
     * Fills only an existing "&ver=" slot. For example, "...&ver=&x=1" becomes "...&ver=" plus the
     * SDK version plus "&x=1"; other URLs are returned unchanged.
     */
    public final String appendSdkVersion(String url) {
        if (url.contains("&ver="))
        {
            url = url.replace("&ver=", "&ver=" + SdkInfo.getVersion());
        }
        return url;
    }

    /**
     * Implemented by the adapter's owner. In onCustomEventBannerLoaded, uniqueAdNetworkName
     * receives the entry's tag, and customClick receives the adapter itself.
     */
    public interface CustomEventBannerAdapterListener {
        void onCustomEventBannerLoaded(View banner,String uniqueAdNetworkName,AdViewCustomClick customClick);
        void onCustomEventBannerFailedToLoad(String uniqueAdNetworkName, XmErrorCode errorCode);
        void onCustomEventBannerClicked(String uniqueAdNetworkName);
        void onCustomEventBannerExpanded(String uniqueAdNetworkName);
        void onCustomEventBannerCollapsed(String uniqueAdNetworkName);
        void onCustomEventLeaveApplication(String uniqueAdNetworkName);
        void sendBRInfo(int position, String previousNetworkName, Map<String,String> eventData);
        void onAdContainingActivityResumed();
        void onAdContainingActivityPaused();
    }
}
