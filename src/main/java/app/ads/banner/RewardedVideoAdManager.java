/*
 * Drives the load-and-show life cycle of one rewarded video view. loadAd checks ids, connectivity
 * and the three state flags. It then waits so that waterfall requests stay at least 3000 ms apart,
 * and either asks the mediation server for a network list or builds a single network from locally
 * stored comparator data. A non-empty list goes to an adapter from RewardedVideoAdapterFactory,
 * which reports back through the notify methods. These update isLoading, isLoaded and isShowing
 * and forward events to the app listener on the main thread. destroy cancels the request manager
 * and detaches the view, after which the notify methods post nothing to the listener.
 */
package app.ads.banner;

import app.mediation.network.ConfigFetcher;
import app.mediation.network.InitManager;
import app.ads.network.model.MediationScenarioDetail;
import app.ads.network.model.MediationScenarios;
import app.mediation.request.AdRequest;
import app.mediation.request.AdRequestListener;
import app.ads.response.AdNetworkUserInfo;
import app.ads.response.AdResponse;
import app.ads.response.NetworkEntry;
import app.ads.response.NetworkParam;
import app.rewarded.RewardedVideoAdapter;
import app.rewarded.RewardedVideoAdapterFactory;
import app.util.AdLogger;
import app.util.ObjectStorage;
import app.util.ViewUtils;
import app.util.WatermarkUtil;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.zenmerel.galtalin.ads.XmAdSize;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.XmRewardedVideoAd;
import com.zenmerel.galtalin.ads.XmRewardedVideoAdListener;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.common.request.PublisherDetails;
import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own request, server-response and adapter-event listener, so every stage of a load
 * comes back into this object.
 */
public class RewardedVideoAdManager extends AdManagerBase implements InitManager.ResponseListener, RewardedVideoAdapter.AdEventListener, AdRequestListener {
    /**
     * Host view, cleared by destroy; while it is null, the delayed request and every listener
     * notification return early.
     */
    public XmRewardedVideoAd rewardedVideoAd;
    /**
     * Adapter for the current load; each loadCustomEventAdapter call invalidates the previous one
     * before replacing it.
     */
    public RewardedVideoAdapter adapter;
    public XmAdSettings adSettings;
    public XmRewardedVideoAdListener rewardedListener;
    public InitManager requestManager;
    public final String tag = RewardedVideoAdManager.class.getSimpleName();
    public Context context;
    /**
     * The three flags hold the load state: loadAd and showAd reject calls while isLoading or
     * isShowing is set, and every load failure, close, reset or destroy clears all three.
     */
    public boolean isLoading = false;
    public boolean isLoaded = false;
    public boolean isShowing = false;
    /**
     * Bound to the main looper, so listener callbacks and the delayed request run on the main
     * thread whatever thread calls in.
     */
    public Handler handler;
    /**
     * Created anew by each loadAd; the server callbacks and notifyOpened record splits on it, so
     * they expect loadAd to have run first.
     */
    public AdTimer timer;
    /**
     * Starts as the view's size in dp and is replaced by the placement size from a server response
     * when one is given.
     */
    public XmAdSize adSize;

    public void setRewardedListener(XmRewardedVideoAdListener listener) {
        this.rewardedListener = listener;
    }

    /**
     * The view must be passed here, because loadAd fails with BAD_REQUEST while it is null.
     */
    public RewardedVideoAdManager(Context context, XmRewardedVideoAd ad) {

        super(context);
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        requestManager = new InitManager(new ConfigFetcher());
        rewardedVideoAd = ad;

    }

    /**
     * A null settings argument is replaced by defaultSettings, but only after the id and network
     * checks have passed.
     */
    public void loadAd(XmAdSettings settings) {
        timer = new AdTimer(AdFormat2.REWARDED_VIDEO);
        timer.addSplit("loadAd() begin..");

        final PublisherDetails publisherDetails = SharedPrefUtil.getPublisherDetails(context);
        // The early returns before the settings check go through notifyFailedToLoad, which also
        // clears isLoaded, isLoading and isShowing.
        if (rewardedVideoAd == null) {
            notifyFailedToLoad("Ad view not instantiated.", XmErrorCode.BAD_REQUEST);
            return;
        }

        if (!hasValidIds(publisherDetails)) {
            notifyFailedToLoad("Can't load an ad in this ad view because the appId or pubId is not set.", XmErrorCode.BAD_REQUEST);
            return;
        }

        if (!isNetworkAvailable()) {
            notifyFailedToLoad("Internet not available. Ad failed to load.", XmErrorCode.NO_CONNECTION);
            return;
        }

        if (settings == null) {
            settings = defaultSettings();
        }

        // Unlike the checks above, these rejections go through postFailedToLoad, which leaves the
        // flags untouched, so the load or show already in progress keeps its state.
        if (isShowing) {
            final String msg = "Ad showing in progress.Please wait..";
            postFailedToLoad(msg, XmErrorCode.AD_SHOWING);
            return;
        }
        if (isLoading) {
            final String msg = "Ad loading in progress.Please wait..";
            postFailedToLoad(msg, XmErrorCode.AD_LOADING);
            return;
        }

        // Reports success at once with a message string in place of an ad unit id; no new request
        // is made and the loaded ad stays ready.
        if (isLoaded) {
            final String msg = "Ad already loaded.";
            notifyLoaded(msg);
            return;
        }

        // Set before the delay, so a second loadAd during the wait is rejected as loading.
        isLoading = true;

        // keep at least 3 seconds between two waterfall requests
        long lastWaterfallRequestTimeInMills = SharedPrefUtil.getLastWaterfallRequestTime(context);
        // Holds milliseconds, not seconds. Example: a request stored 1200 ms ago gives 3000 - 1200
        // = 1800 ms of delay; 3000 ms or more gives no delay.
        long secondsAfterLastWaterfallRequest = System.currentTimeMillis() - lastWaterfallRequestTimeInMills;
        System.out.println("*** JDOE: secondsAfterLastWaterfallRequest: " + secondsAfterLastWaterfallRequest);
        long delay = 0;
        if (secondsAfterLastWaterfallRequest < 3000) {
            delay = 3000 - secondsAfterLastWaterfallRequest;
        }

        // Final copy, so the delayed runnable sees the settings after any null replacement.
        final XmAdSettings requestSettings = settings;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // destroy() during the delay clears the view, and the scheduled request is then
                // dropped, as in FullScreenAd.
                if (rewardedVideoAd == null) {
                    return;
                }

                // Stamped when the request actually starts, not when loadAd was called, so the
                // next spacing counts from here.
                SharedPrefUtil.saveLastWaterfallRequestTime(context, System.currentTimeMillis());

                setAdSettings(RewardedVideoAdManager.this, requestSettings);
                // The view's current pixel size is converted to dp and sent as the requested ad
                // size; a placement size from the server may later replace it.
                setAdSize(RewardedVideoAdManager.this, new XmAdSize(ViewUtils.pxToDp(getRewardedVideoAd(RewardedVideoAdManager.this).getWidth(), context), ViewUtils.pxToDp(getRewardedVideoAd(RewardedVideoAdManager.this).getHeight(), context)));

                // isNextToShow comes from the base class; when it is false, the stored comparator
                // network is loaded instead of asking the server.
                if (isNextToShow()) {
                    sendAdRequest(publisherDetails);
                } else {
                    loadComparatorFallback();
                }
            }

        }, delay);
    }

    /**
     * Loads a one-network list built from stored comparator data; with nothing stored, the load
     * fails with SERVER_NO_DATA_THREE. No server trackers exist on this path, so an empty
     * AdTrackers is passed.
     */
    public final void loadComparatorFallback() {

        List<NetworkEntry> adNetworkList = new ArrayList<>();

        NetworkEntry comparatorNetworkConfig = buildComparatorNetwork();

        if (comparatorNetworkConfig != null) {
            adNetworkList.add(comparatorNetworkConfig);
        }

        if (adNetworkList.size() == 0) {
            Log.e(tag, "adNetworkList == null || adNetworkList.size() == 0");
            final String message = "GaltaLin server responds with no data.";
            notifyFailedToLoad(message, XmErrorCode.SERVER_NO_DATA_THREE);
            return;
        } else if (isLoading) { // fillComparatorParams may already have failed this load
            final AdTrackers trackers = new AdTrackers();
            loadCustomEventAdapter(adNetworkList, trackers);
        }
    }

    /**
     * Returns null only when nothing is stored under COMPARATOR_DATA. Otherwise it builds an entry
     * named by the lowercased network name, with fixed timeout, network id, priority and tag
     * values. If no rewarded video detail is stored, fillComparatorParams has already failed the
     * load, but the entry is still returned with empty params.
     */
    public final NetworkEntry buildComparatorNetwork() {

        NetworkEntry retNetwork = new NetworkEntry();

        MediationScenarios comparatorData = (MediationScenarios) ObjectStorage.loadObject(context, "COMPARATOR_DATA", null);
        if (comparatorData == null) return null;

        retNetwork.setName(comparatorData.getNetworkName().toLowerCase());

        AdNetworkUserInfo tempAdNetworkUserInfo = new AdNetworkUserInfo();
        fillComparatorParams(tempAdNetworkUserInfo, comparatorData);
        retNetwork.setParams(tempAdNetworkUserInfo);

        retNetwork.setLoadTimeout(10);
        retNetwork.setNetworkId(3615);
        retNetwork.setPriority(1);
        retNetwork.setTag("#7FFFD4");

        System.out.println("COMPARATOR NETWORK_FOR_COMPARE: " + retNetwork.toString());

        return retNetwork;
    }

    /**
     * Fills params by lowercased network name. Each of the two recognised names gets an app id
     * plus a placement or ad unit id, and any other name leaves the params empty without failing.
     */
    public final void fillComparatorParams(AdNetworkUserInfo tempAdNetworkUserInfo, MediationScenarios comparatorData) {

        //pokud najdu MediationScenarioDetail pro AdFormat2.REWARDED_VIDEO, můžu naplnit AddUserInfo
        MediationScenarioDetail comparatorScenarioDetailForRequestedType = comparatorData.findDetailByFormat(AdFormat2.REWARDED_VIDEO);
        if (comparatorScenarioDetailForRequestedType == null) {

            String message = "GaltaLin server responds with no data.";
            notifyFailedToLoad(message, XmErrorCode.SERVER_NO_DATA_ONE);
            return;
        }

        switch (comparatorData.getNetworkName().toLowerCase()) {

            case "ironsrc": {
                tempAdNetworkUserInfo.addParam(new NetworkParam("aNAppId", comparatorScenarioDetailForRequestedType.getAdNetworkAppId()));
                // This key gets a fixed placement string rather than a value from the stored
                // detail.
                tempAdNetworkUserInfo.addParam(new NetworkParam("rewarded_placement_id", "DefaultInterstitial"));

                break;
            }

            case "mopub": {
                //MopUb

                tempAdNetworkUserInfo.addParam(new NetworkParam("aNAppId", comparatorScenarioDetailForRequestedType.getAdNetworkAppId()));
                tempAdNetworkUserInfo.addParam(new NetworkParam("rewarded_video_adunit_id", comparatorScenarioDetailForRequestedType.getAdUnitId()));

                break;
            }
        }
    }

    /**
     * The outcome arrives through the AdRequestListener methods below, because this manager is
     * passed as the callback.
     */
    public final void sendAdRequest(PublisherDetails publisherDetails) {

        System.out.println("COMPARATOR GALTALIN");
        // The request carries the rewarded video format, the current adSize, the publisher ids and
        // adSettings. setAdSize and setAdSettings must therefore run first, as they do in loadAd's
        // delayed runnable.
        AdRequest.RequestBuilder builder = new AdRequest.RequestBuilder(context);
        builder.setAdDetails(AdFormat2.REWARDED_VIDEO, adSize).setPublisher(publisherDetails);

        builder.applySettings(adSettings);

        AdRequestListener callback = this;
        builder.fetchAdRequest(callback);
    }

    @Override
    public void onAdRequestReady(AdRequest request) {
        // Records how long the request took to build before it is passed on to the mediation
        // request manager.
        timer.addSplit("Request Validation time");
        AdLogger.logConfig("rw onAdRequestCreated");
        // destroy() while the request was being built has dropped the request manager.
        if (requestManager == null) {
            return;
        }
        // This manager is passed as the callback, so the server result is delivered to
        // onSuccess or onError.
        requestManager.requestMediation(request, this);
    }

    @Override
    public void onAdRequestFailed(XmErrorCode reason) {
        // The error code's text doubles as the message, and the flags are cleared through
        // notifyFailedToLoad.
        notifyFailedToLoad(reason.toString(), reason);
    }

    /**
     * True only when both app id and publisher id are non-null; empty strings pass this check.
     */
    public final boolean hasValidIds(PublisherDetails details) {
        if (details == null) {
            return false;
        }

        if ((details.getAppId() != null) && (details.getPublisherId() != null)) {
            return true;
        }
        return false;
    }

    /**
     * Reports false when there is no context or no active connected network; only the device's
     * current network is checked, not whether the server answers.
     */
    public final boolean isNetworkAvailable() {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }

    /**
     * Checks, in order, that the response exists, that its placement is a rewarded video, and that
     * it lists at least one network, failing with SERVER_NO_DATA_ONE, TWO or THREE respectively.
     * Only then is the request id saved and the adapter started.
     */
    @Override
    public void onSuccess(AdResponse adResponse) {
        timer.addSplit("GaltaLin Server Response + Response parse Time (Success)");
        if (adResponse == null) {
            Log.e(tag, "onAdResponseSuccess: adResponse == null");
            String message = "GaltaLin server responds with no data.";
            notifyFailedToLoad(message, XmErrorCode.SERVER_NO_DATA_ONE);
            return;
        }

        if (adResponse.getPlacement().getAdType() != AdFormat2.REWARDED_VIDEO) {
            Log.e(tag, "onAdResponseSuccess: adResponse.getPlacement().getAdType() != AdFormat2.REWARDED_VIDEO");
            String message = "GaltaLin server responds with no data.";
            notifyFailedToLoad(message, XmErrorCode.SERVER_NO_DATA_TWO);
            return;
        }
        // Keeps the requested size when the placement carries none.
        if (adResponse.getPlacement() != null && adResponse.getPlacement().getAdSize() != null) {
            adSize = adResponse.getPlacement().getAdSize();
        }

        List<NetworkEntry> adNetworkList = adResponse.getNetworks();
        String requestId = adResponse.getRequestId();
        if (adNetworkList == null || adNetworkList.size() == 0) {
            Log.e(tag, "adNetworkList == null || adNetworkList.size() == 0");
            final String message = "GaltaLin server responds with no data.";
            notifyFailedToLoad(message, XmErrorCode.SERVER_NO_DATA_THREE);
            return;
        } else {
            final AdTrackers trackers = adResponse.getTrackers();
            SharedPrefUtil.saveCurrentRequestId(context, adResponse.getRequestId());
            loadCustomEventAdapter(adNetworkList, trackers);
        }
    }

    @Override
    public void onError(XmErrorCode errorCode) {
        isLoading = false;
        timer.addSplit("GaltaLin Server Response + Response parse Time (Failed)");
        String message = "GaltaLin Server Response Failed - " + errorCode.toString();
        notifyFailedToLoad(message, errorCode);
    }

    /**
     * Any previous adapter is invalidated before being replaced; the new adapter gets this manager
     * as its event listener and starts loading at once.
     */
    public void loadCustomEventAdapter(List<NetworkEntry> adNetworkName, AdTrackers trackers) {
        if (adapter != null) {
            adapter.invalidate();
        }

        AdLogger.logConfig("Loading custom event rewarded video adapter.");
        final Context context = this.context;
        final Map<String, Object> extras = this.getExtraParams();
        // Trackers come from the server response, or are empty when called from the comparator
        // fallback.
        adapter = RewardedVideoAdapterFactory.create(context, adNetworkName, trackers, null, adSettings, this);
        timer.addSplit("Custom Event Rewarded Video Adapter Creation Time");
        adapter.loadVideo();
    }

    /**
     * Ready means a load has succeeded and nothing is playing.
     */
    public boolean isReadyToShow() {
        return !isShowing && isLoaded;
    }

    /**
     * Returns false without showing when an ad is showing or loading, which notifies the listener,
     * or when nothing is loaded or no adapter exists, which only logs. Otherwise the result is
     * whatever the adapter's tryShow returns. isShowing is set later by notifyOpened, not here.
     */
    public boolean showAd() {
        if (isShowing) {
            final String msg = "Ad already showing up.Please wait..";
            notifyFailedToPlay(msg, XmErrorCode.AD_SHOWING);
            return false;
        }
        if (isLoading) {
            final String msg = "Ad loading in progress.Please wait..";
            notifyFailedToPlay(msg, XmErrorCode.AD_LOADING);
            return false;
        }

        if (isLoaded) {
            if (adapter != null) {
                timer.addSplit("Rewarded Video ad show begin");
                return adapter.tryShow();
            } else {
                AdLogger.logError("RewardedVideoAdManager :: Show CustomEventRewardedVideoAdapter is null");
            }
        } else {
            String env = "Ad is not ready. Please load ad before show.";
            AdLogger.logError(env);
        }
        return false;
    }

    /**
     * Clears all flags and invalidates the adapter, logging rather than rethrowing if invalidation
     * fails. The adapter reference itself is kept; destroy nulls it afterwards.
     */
    public final void resetAdapter() {
        isLoaded = false;
        isLoading = false;
        isShowing = false;

        if (adapter != null) {
            try {
                adapter.invalidate();
            } catch (Exception exception) {
                AdLogger.logError("Error invalidating adapter", exception);
            }
        }
    }

    /**
     * Each static helper below reads or writes one field, or forwards one call, on the given
     * manager; loadAd's delayed runnable uses them.
     */
    public static Context getContext(RewardedVideoAdManager rewardedVideoAdManager) {
        return rewardedVideoAdManager.context;
    }

    public static XmAdSize setAdSize(RewardedVideoAdManager rewardedVideoAdManager, XmAdSize adSize) {
        rewardedVideoAdManager.adSize = adSize;

        return adSize;
    }

    public static XmAdSettings setAdSettings(RewardedVideoAdManager rewardedVideoAdManager, XmAdSettings adSettings) {

        rewardedVideoAdManager.adSettings = adSettings;

        return adSettings;
    }

    public static void overlayWatermarkFor(RewardedVideoAdManager rewardedVideoAdManager, FrameLayout frameLayout, String watermarkColor) {
        rewardedVideoAdManager.overlayWatermark(frameLayout, watermarkColor);
    }

    /**
     * Used when loadAd gets null settings; the only value set is testing, which is turned off.
     */
    public final XmAdSettings defaultSettings() {
        XmAdSettings adSettings = new XmAdSettings();
        adSettings.setTesting(false);
        return adSettings;
    }

    public static void requestAdFromManager(RewardedVideoAdManager rewardedVideoAdManager, PublisherDetails publisherDetails) {

        rewardedVideoAdManager.sendAdRequest(publisherDetails);
    }

    public static XmRewardedVideoAd getRewardedVideoAd(RewardedVideoAdManager rewardedVideoAdManager) {
        return rewardedVideoAdManager.rewardedVideoAd;
    }

    public static void startFallbackLoad(RewardedVideoAdManager rewardedVideoAdManager, PublisherDetails publisherDetails) {
        rewardedVideoAdManager.loadComparatorFallback();
    }

    public static XmRewardedVideoAdListener getRewardedListener(RewardedVideoAdManager rewardedVideoAdManager) {
        return rewardedVideoAdManager.rewardedListener;
    }

    /**
     * The flags are updated before the view check, so the state changes even after destroy; the
     * callback is posted only while the view exists and a listener is set.
     */
    public void notifyLoaded(final String adUnitId) {
        isLoaded = true;
        isLoading = false;
        isShowing = false;
        if (rewardedVideoAd == null) {
            return;
        }
        if (rewardedListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rewardedListener.onRwdVideoLoaded(adUnitId);
                }
            });
        }
    }

    /**
     * Posts the failure without touching the flags; loadAd calls it directly for rejected calls,
     * so an ongoing load or show keeps its state.
     */
    private void postFailedToLoad(final String adUnitId, final XmErrorCode errorCode) {
        if (rewardedVideoAd == null || rewardedListener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                rewardedListener.onRwdVideoFailedToLoad(adUnitId, errorCode);
            }
        });
    }

    /**
     * Ends a load by clearing all three flags, then posts the failure. In every call from this
     * class, the adUnitId argument receives a readable message.
     */
    public void notifyFailedToLoad(final String adUnitId, final XmErrorCode errorCode) {
        Log.e("REASON", "onCustomEventRwdVideoFailedToLoad: " + errorCode.toString());
        isLoaded = false;
        isLoading = false;
        isShowing = false;
        postFailedToLoad(adUnitId, errorCode);
    }

    /**
     * Sets isShowing first, so showAd and loadAd reject calls during playback, and dumps the
     * timer's splits for this load.
     */
    public void notifyOpened(final String adUnitId) {
        isShowing = true;
        timer.addSplit("GaltaLin Server Rewarded Video view shown.");
        timer.dump(AdFormat2.REWARDED_VIDEO);
        if (rewardedVideoAd == null) {
            return;
        }
        if (rewardedListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rewardedListener.onRwdVideoOpened(adUnitId);
                }
            });
        }
    }

    public void notifyShown(final String adUnitId) {
        if (rewardedVideoAd == null) {
            return;
        }
    }

    /**
     * Leaves the flags as they are, so after a failed play the ad is still counted as loaded for
     * another showAd.
     */
    public void notifyFailedToPlay(final String adUnitId, final XmErrorCode errorCode) {
        if (rewardedVideoAd == null) {
            return;
        }
        if (rewardedListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rewardedListener.onRwdVideoFailedToPlay(adUnitId, errorCode);
                }
            });
        }
    }

    public void notifyClicked(final String adUnitId) {
        if (rewardedVideoAd == null) {
            return;
        }
        if (rewardedListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rewardedListener.onRwdVideoClicked(adUnitId);
                }
            });
        }
    }

    public void notifyRewarded(final String adUnitId, final XmRewardItem reward) {

        if (rewardedVideoAd == null) {
            return;
        }
        if (rewardedListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rewardedListener.onRwdVideoRewarded(adUnitId, reward);
                }
            });
        }
    }

    /**
     * Closing consumes the ad: all flags clear, so isReadyToShow stays false until the next loadAd
     * succeeds.
     */
    public void notifyClosed(final String adUnitId) {
        isLoading = false;
        isLoaded = false;
        isShowing = false;
        if (rewardedVideoAd == null) {
            return;
        }
        if (rewardedListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rewardedListener.onRwdVideoClosed(adUnitId);
                }
            });
        }
    }

    public void notifyDismissed(String adUnitId) {
        if (rewardedVideoAd == null) {
            return;
        }
    }

    /**
     * Defers the watermark to the main-thread handler; nothing is posted once the view has been
     * destroyed.
     */
    public void overlayWatermarkLater(final FrameLayout parentView, final String watermarkColour) {
        if (rewardedVideoAd == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                overlayWatermarkFor(RewardedVideoAdManager.this, parentView, watermarkColour);
            }
        });
    }

    /**
     * Clears the load state without telling the listener.
     */
    public void onAdReset(final String adUnitId) {
        isLoading = false;
        isLoaded = false;
        isShowing = false;
        if (rewardedVideoAd == null)
            return;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot parse; that
     * and any other exception from adding the marks is caught and logged.
     */
    public final void overlayWatermark(final FrameLayout frameLayout, String colour) {
        AdLogger.logConfig("Rewarded Video - overlayAdWithWaterMark" + colour);
        try {
            WatermarkUtil watermarkUtil = new WatermarkUtil();
            watermarkUtil.addCornerMarks(context, frameLayout, Color.parseColor(colour));
        } catch (Exception e) {
            AdLogger.logError("Rewarded Video - overlayAdWithWaterMark exception :: " + e.getMessage());
        }
    }

    /**
     * The order matters. The request manager is cancelled and nulled first, so onAdRequestReady
     * drops late requests. The view is nulled next, so the delayed request and all notifications
     * stop. The adapter is invalidated before its reference is dropped. A second call does nothing
     * more, because each step checks for null.
     */
    public void destroy() {
        isLoading = false;
        isLoaded = false;
        isShowing = false;
        if (requestManager != null) {
            requestManager.cancel();
            requestManager = null;
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.removeAllViews();
            rewardedVideoAd = null;
        }

        if (adapter != null) {
            resetAdapter();
            adapter = null;
        }
    }

    public Map<String, Object> getExtraParams() {
        return null;
    }
}
