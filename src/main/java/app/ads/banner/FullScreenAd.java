/*
 * Loads and shows one full-screen ad, either video or interstitial. It picks a format, checks the
 * view, the publisher ids and connectivity, then after a throttle delay either sends a mediation
 * request or builds a one-network list from stored comparator data. Both paths end in
 * requestAdapter, which creates a video or interstitial adapter and starts its load; the adapter
 * reports back through the callback methods, which lead into the handle methods. Three flags,
 * loading, loaded and showing, are shared by all paths and gate loadFullScreen and show. App
 * listeners are called on the main thread through handler, and only while fullscreenAd is
 * non-null.
 */
package app.ads.banner;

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
import com.zenmerel.galtalin.ads.XmFullScreenAdListener;
import com.zenmerel.galtalin.ads.XmFullScreenAdType;
import com.zenmerel.galtalin.ads.XmFullscreenAd;
import com.zenmerel.galtalin.ads.XmFullscreenAdVideoPlayBackListener;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.common.request.PublisherDetails;
import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import app.ads.interstitial.InterstitialAdapter;
import app.ads.interstitial.InterstitialAdapterFactory;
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
import app.util.AdLogger;
import app.util.ObjectStorage;
import app.util.ViewUtils;
import app.util.WatermarkUtil;
import ads.video.adapter.VideoAdAdapter;
import ads.video.adapter.VideoAdAdapterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FullScreenAd extends AdManagerBase
        implements InitManager.ResponseListener,
        InterstitialAdapter.AdapterCallback,
        VideoAdAdapter.Listener,
        AdRequestListener {

    /**
     * Used as the log tag, and also as the failure message when requestAdapter meets a format it
     * cannot handle.
     */
    public final String TAG = FullScreenAd.class.getSimpleName();

    /**
     * Load state: loading is set once a load is accepted, loaded once an adapter has an ad ready,
     * and showing once handleShown runs; dismissal, failure, expiry and invalidateAdapters clear
     * all three.
     */
    public boolean loading = false;
    public boolean loaded = false;
    public boolean showing = false;
    /**
     * Assigned only inside the delayed runnable of loadFullScreen, and reused as-is by the
     * interstitial fallback retry.
     */
    public XmAdSettings adSettings;

    public Context context3;
    /**
     * Main-looper handler that runs the throttled load step and posts every listener callback.
     */
    public Handler handler;
    /**
     * Created anew by each loadAdWithSettings; loadFullScreen and the handle methods add splits to
     * it, so loadAdWithSettings must run before them.
     */
    public AdTimer timeLogger;
    public PublisherDetails publisherDetails;
    public XmFullScreenAdListener adListener;
    public XmFullscreenAdVideoPlayBackListener videoPlayBackListener;

    /**
     * At most one adapter of each kind is held; starting a new load invalidates the old one before
     * replacing it.
     */
    public VideoAdAdapter videoAdapter;
    public InterstitialAdapter interstitialAdapter;
    public XmFullscreenAd fullscreenAd;
    public XmAdSize adSize;
    /**
     * Created once in the constructor; destroy cancels it and sets it to null.
     */
    public InitManager requestTracker;
    /**
     * Set from the requested type in loadAdWithSettings; handleLoadFailed may switch it to
     * INTERSTITIAL for the fallback retry.
     */
    public AdFormat2 adType;
    /**
     * True only for the default branch of the type switch, where a failed video load is retried as
     * an interstitial.
     */
    public boolean videoFallback;

    public FullScreenAd(Context context, XmFullscreenAd interstitialAdView) {
        super(context);
        context3 = context;
        // Bound to the main looper whatever thread constructs this object.
        handler = new Handler(Looper.getMainLooper());
        fullscreenAd = interstitialAdView;
        requestTracker = new InitManager(new ConfigFetcher());
    }

    public void setAdListener(XmFullScreenAdListener adListener) {
        this.adListener = adListener;
    }

    public void setVideoPlayBackListener(XmFullscreenAdVideoPlayBackListener listener) {
        videoPlayBackListener = listener;
    }

    public void loadAd(XmFullScreenAdType adType) {
        loadAdWithSettings(adType,  null);
    }

    /**
     * A null type becomes FULL_SCREEN_TYPE_DEFAULT and then goes through the ordinal switch. Each
     * call makes a new timer and resets adType and videoFallback, so a fallback to interstitial
     * from an earlier load does not carry over.
     */
    public void loadAdWithSettings(XmFullScreenAdType xmFullScreenAdType, XmAdSettings adSettings) {
        if (null == xmFullScreenAdType) {
            xmFullScreenAdType = XmFullScreenAdType.FULL_SCREEN_TYPE_DEFAULT;
        }

        timeLogger = new AdTimer(AdFormat2.FULL_SCREEN);
        timeLogger.addSplit("FullScreen Ad Type = " + xmFullScreenAdType);

        AdLogger.logConfig("xmfullscreenlogs : load full screen ad of type =" + xmFullScreenAdType);
        // ordinal 1: interstitial only, ordinal 2: video only, anything else: video with interstitial fallback
        switch (xmFullScreenAdType.ordinal()){
            case 1: {
                adType = AdFormat2.INTERSTITIAL;
                videoFallback = false;
                break;
            }
            case 2: {
                adType = AdFormat2.VIDEO;
                videoFallback = false;
                break;
            }
            default:{
                adType = AdFormat2.VIDEO;
                videoFallback = true;
                break;
            }
        }

        timeLogger.addSplit("loadAd () begin for Full Screen Ad with Format " + adType.getValue());
        loadFullScreen(adSettings);
    }

    /**
     * Checks run in order: view present, app and publisher ids set, network connected; the first
     * one that fails reports through handleLoadFailed and stops. A null settings argument gets
     * defaults with testing off. The real request is posted with a delay, so this returns before
     * anything is sent.
     */
    public final void loadFullScreen(XmAdSettings settings) {
        timeLogger.addSplit("Load FullScreen Ad of type = " + adType.getValue());

        publisherDetails = SharedPrefUtil.getPublisherDetails(context3);
        AdLogger.logConfig("xmfullscreenlogs : loadFullScreen = "+adType.getValue());

        if (fullscreenAd == null) {
            handleLoadFailed("Ad view not instantiated.", XmErrorCode.BAD_REQUEST);
            return;
        } else if (!hasValidIds(publisherDetails)) {
            handleLoadFailed(
                    "Can't load an ad in this ad view because the appId or pubId is not set.",
                    XmErrorCode.BAD_REQUEST
            );
            return;
        } else if (!isNetworkAvailable()) {
            handleLoadFailed(
                    "Internet not available. Ad failed to load.",
                    XmErrorCode.NO_CONNECTION
            );
            return;
        } else if (null == settings) {
            settings = createDefaultSettings();
        }

        // A call while showing or loading returns with no callback; when an ad is already loaded,
        // the loaded event is sent again instead of loading anew.
        if(showing) {
            return;
        } else if (showing){
            handleLoadFailed("Ad showing in progress.Please wait..", XmErrorCode.AD_SHOWING);
            return;
        }
        else if (loading) {
            // ad hasn't finished loading
            return;
        }  else if (loaded) {
            // ad has already finished loading and event was sent
            handleLoaded("Ad already loaded.");
            return;
        }
        // Set before the delay so that calls made during the wait take the loading branch above.
        loading = true;

        /* wait until at least 3 seconds have passed since the last waterfall request */
        long timeSinceLastRequest = System.currentTimeMillis() - SharedPrefUtil.getLastWaterfallRequestTime(context3);
        System.out.println("*** MORWEN: secondsAfterLastWaterfallRequest: " + timeSinceLastRequest);
        // Example: if the last request was stamped 1200 ms ago, delay is 3000 - 1200 = 1800 ms; at
        // 3000 ms or more it stays 0. A stored time later than now gives a negative difference and
        // a delay above 3000 ms.
        long delay = 0;
        if (timeSinceLastRequest < 3 * 1000) {
            delay = 3 * 1000 - timeSinceLastRequest;
        }

        // Copied into a final local so the anonymous Runnable can capture it.
        final XmAdSettings requestSettings = settings;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // destroy may have run during the delay; the load is then dropped without any
                // callback.
                if (fullscreenAd == null) {
                    return;
                }
                // Stamped when the request actually starts, not when loadFullScreen was called, so
                // the next throttle counts from this moment.
                SharedPrefUtil.saveLastWaterfallRequestTime(context3, System.currentTimeMillis());
                adSettings = requestSettings;
                // Read only now, after the delay, from the view's pixel size converted to dp.
                adSize = new XmAdSize(
                        ViewUtils.pxToDp(fullscreenAd.getWidth(), context3),
                        ViewUtils.pxToDp(fullscreenAd.getHeight(), context3)
                );
                // isNextToShow chooses the path: a mediation request through requestAds, or a
                // local network list built from stored comparator data.
                if (isNextToShow()) {
                    requestAds();
                }
                else {
                    buildNetworkList();
                }
            }
        }, delay);
    }

    /**
     * Builds a one-entry network list from the object stored under the COMPARATOR_DATA key and
     * passes it, with empty trackers, to requestAdapter, skipping the mediation request entirely.
     */
    public final void buildNetworkList() {
        List<NetworkEntry> adNetworkList = new ArrayList<>();

        NetworkEntry NETWORK_FOR_COMPARE = new NetworkEntry();

        MediationScenarios comparatorData = (MediationScenarios) ObjectStorage.loadObject(context3, "COMPARATOR_DATA", null);

        // SERVER_NO_DATA_ONE is not one of the codes that trigger the interstitial fallback, so
        // this failure goes straight to the listener.
        if(null == comparatorData) {
            onFailed("GaltaLin server responds with no data.", XmErrorCode.SERVER_NO_DATA_ONE);
            return;
        }

        NETWORK_FOR_COMPARE.setName(comparatorData.getNetworkName().toLowerCase());

        AdNetworkUserInfo adNetworkUserInfo = new AdNetworkUserInfo();
        addNetworkParams(adNetworkUserInfo, comparatorData);
        // When no detail matches adType, addNetworkParams fails the load through onFailed, which
        // clears loading; this check then stops the build instead of loading an adapter with no
        // params.
        if (!loading) {
            return;
        }

        NETWORK_FOR_COMPARE.setParams(adNetworkUserInfo);
        // Fixed values for the single entry: 10 retries, a refresh of 60 * 60 + 15 = 3615 seconds,
        // priority 1 and a fixed tag string.
        NETWORK_FOR_COMPARE.setRetryCount(10);
        NETWORK_FOR_COMPARE.setRefreshSeconds(60 * 60 + 15);
        NETWORK_FOR_COMPARE.setPriority(1);
        NETWORK_FOR_COMPARE.setTag("#7FFFD4");

        System.out.println("COMPARATOR NETWORK_FOR_COMPARE: " + NETWORK_FOR_COMPARE.toString());

        adNetworkList.add(NETWORK_FOR_COMPARE);

        if (adNetworkList == null || adNetworkList.size() == 0) {
            Log.e(TAG,"adNetworkList == null || adNetworkList.size() == 0");
            onFailed("GaltaLin server responds with no data.", XmErrorCode.SERVER_NO_DATA_THREE);
            return;
        }

        AdTrackers trackers = new AdTrackers();
        requestAdapter(adType, adNetworkList, trackers);
    }

    /**
     * Adds the app id and a format-specific key taken from the detail for the current adType. Only
     * two network names are recognized; any other name adds no params, and no failure is reported
     * here.
     */
    public final void addNetworkParams(AdNetworkUserInfo adNetworkUserInfo, MediationScenarios adNetworkEntry) {
        MediationScenarioDetail sc = adNetworkEntry.findDetailByFormat(adType);
        if (sc == null) {
            onFailed("GaltaLin server responds with no data.", XmErrorCode.SERVER_NO_DATA_ONE);
            return;
        }

        String networkName = adNetworkEntry.getNetworkName().toLowerCase();

        switch (networkName) {
            // This network gets fixed default placement names, one for video and one for
            // interstitial.
            case "ironsrc":
                adNetworkUserInfo.addParam(new NetworkParam("aNAppId", sc.getAdNetworkAppId()));
                if(adType == AdFormat2.VIDEO) {
                    adNetworkUserInfo.addParam(new NetworkParam("video_placement_id", "DefaultVideo"));
                }
                else {
                    adNetworkUserInfo.addParam(new NetworkParam("interstitial_placement_id", "DefaultInterstitial"));
                }
                break;

            // This network takes the ad unit id from the detail, under a key chosen by the format.
            case "mopub":
                adNetworkUserInfo.addParam(new NetworkParam("aNAppId", sc.getAdNetworkAppId()));

                String adUnitId = sc.getAdUnitId();

                if(adType == AdFormat2.VIDEO) {
                    adNetworkUserInfo.addParam(new NetworkParam("video_adunit_id", adUnitId));
                }
                else {
                    adNetworkUserInfo.addParam(new NetworkParam("interstitial_adunit_id", adUnitId));
                }

                break;
        }
    }

    /**
     * Clears the flags, cancels pending mediation, and empties and drops the view. With
     * fullscreenAd null, a pending delayed load returns early and the handle methods skip every
     * listener callback. invalidateAdapters runs last to release both adapters.
     */
    public void destroy() {
        loading = false;
        loaded = false;
        showing = false;
        if (requestTracker != null) {
            requestTracker.cancel();
            requestTracker = null;
        }
        if (fullscreenAd != null) {
            fullscreenAd.removeAllViews();
            fullscreenAd = null;
        }
        invalidateAdapters();
    }

    /**
     * Builds the request from the current format, size, publisher and settings; the result comes
     * back asynchronously to onAdRequestReady or onAdRequestFailed.
     */
    public final void requestAds() {
        System.out.println("COMPARATOR GALTALIN");
        new AdRequest.RequestBuilder(context3)
                .setAdDetails(adType, adSize)
                .setPublisher(publisherDetails)
                .applySettings(adSettings)
                .fetchAdRequest(this);
    }

    @Override
    public void onAdRequestReady(AdRequest adRequest) {
        timeLogger.addSplit("Request Validation time");
        AdLogger.logConfig("fs onAdRequestCreated");
        // destroy() while the request was being built has dropped the request tracker.
        if (requestTracker == null) {
            return;
        }
        // Mediation results come back to onSuccess or onError.
        requestTracker.requestMediation(adRequest, this);
    }

    @Override
    public void onAdRequestFailed(XmErrorCode reason) {
        // The error code's text is also used as the failure message.
        handleLoadFailed(reason.toString(), reason);
    }

    /**
     * Valid only when the details exist and both the app id and the publisher id are non-null;
     * empty strings still pass.
     */
    public final boolean hasValidIds(PublisherDetails publisherDetails) {
        if (publisherDetails == null)
            return false;
        return (publisherDetails.getAppId() == null || publisherDetails.getPublisherId() == null) ? false : true;
    }

    /**
     * False without a context; otherwise true only when an active network exists and reports
     * itself connected.
     */
    public final boolean isNetworkAvailable() {
        if (context3 == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context3.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    public final XmAdSettings createDefaultSettings() {
        XmAdSettings xmAdSettings = new XmAdSettings();
        xmAdSettings.setTesting(false);
        return xmAdSettings;
    }

    /**
     * A shown ad is not reported as loaded; after dismissal the flags are cleared and a new load
     * is needed.
     */
    public boolean isLoaded() {
        return !showing && loaded;
    }

    /**
     * Rejections here are reported through the load-failed listener. handleLoadFailed clears all
     * three flags; after an AD_LOADING rejection loading is set again, as the load goes on.
     */
    public boolean show() {
        if (showing) {
            handleLoadFailed("Ad already showing up.Please wait..", XmErrorCode.AD_SHOWING);
            return false;
        }
        else if (loading) {
            handleLoadFailed("Ad loading in progress.Please wait..", XmErrorCode.AD_LOADING);
            loading = true;
            return false;
        }
        else if (loaded) {
            // Shows through the adapter that matches adType and returns its result unchanged; if
            // that adapter is null, nothing is shown and false is returned.
            if((adType == AdFormat2.INTERSTITIAL) && (null != interstitialAdapter)) {
                timeLogger.addSplit("Full Screen Interstitial ad show begin idle time ..");
                return interstitialAdapter.tryShow();
            }
            else if((adType == AdFormat2.VIDEO) && (null != videoAdapter)) {
                timeLogger.addSplit("Full Screen ad show begin idle time ..");
                return videoAdapter.showVideoSucceeded();
            }
            else {
                AdLogger.logError("InterstitialAdManager :: Show CustomEventInterstitialAdapter is null");
                return false;
            }
        }
        else {
            AdLogger.logError("Ad is not ready. Please load ad before show.");
            return false;
        }
    }

    /**
     * Each adapter is invalidated in its own try, so an exception from one is logged and does not
     * stop the other; both references are nulled afterwards.
     */
    public final void invalidateAdapters() {
        loaded = false;
        loading = false;
        showing = false;

        if (videoAdapter != null) {
            try {
                videoAdapter.invalidate();
            } catch (Exception e) {
                AdLogger.logError("Error invalidating adapter", e);
            }
        }

        if (interstitialAdapter != null) {
            try {
                interstitialAdapter.invalidate();
            } catch (Exception e) {
                AdLogger.logError("Error invalidating adapter", e);
            }
        }

        videoAdapter = null;
        interstitialAdapter = null;
    }

    public Map<String, Object> getExtras() {
        return null;
    }

    /**
     * A null response, a placement whose format differs from adType, or an empty network list each
     * fail as SERVER_NO_DATA, which lets a video load fall back to interstitial. Otherwise the
     * request id is saved and the networks and trackers go to requestAdapter.
     */
    @Override
    public void onSuccess(AdResponse response) {
        timeLogger.addSplit("GaltaLin Server Response + Response parse Time (Success)");
        if (response == null) {
            handleLoadFailed("GaltaLin server responds with no data.", XmErrorCode.SERVER_NO_DATA);
            return;
        }

        if (response.getPlacement().getAdType() != adType) {
            handleLoadFailed("GaltaLin server responds with no data.", XmErrorCode.SERVER_NO_DATA);
            return;
        }

        // The server's placement size, when present, replaces the size measured from the view.
        if (response.getPlacement() != null && response.getPlacement().getAdSize() != null) {
            adSize = response.getPlacement().getAdSize();
        }

        List<NetworkEntry> adNetworkList = response.getNetworks();
        if (adNetworkList == null || adNetworkList.size() == 0) {
            handleLoadFailed("GaltaLin server responds with no data.", XmErrorCode.SERVER_NO_DATA);
            return;
        }

        String requestId = response.getRequestId();
        AdTrackers trakcers = response.getTrackers();
        SharedPrefUtil.saveCurrentRequestId(context3, requestId);

        AdLogger.logConfig("xmfullscreenlogs : request adapter for " +adType.getValue());
        requestAdapter(adType, adNetworkList, trakcers);
    }

    public void onImpression(String message) {
        handleImpression();
    }

    /**
     * Dispatches on the format passed in; anything other than VIDEO or INTERSTITIAL fails with
     * ADAPTER_NOT_FOUND, which is one of the fallback codes.
     */
    public final void requestAdapter(AdFormat2 adType, List<NetworkEntry> adNetworkList, AdTrackers trackers) {
        if(adType ==  AdFormat2.VIDEO) {
            loadVideoAdapter(adNetworkList, trackers);
        }
        else if(adType ==  AdFormat2.INTERSTITIAL) {
            loadInterstitialAdapter(adNetworkList, trackers);
        }
        else {
            handleLoadFailed(TAG, XmErrorCode.ADAPTER_NOT_FOUND);
            return;
        }
    }

    /**
     * Any earlier interstitial adapter is invalidated, then a new one is made from the network
     * list, trackers and settings with this object as its callback, and its load starts at once.
     */
    public final void loadInterstitialAdapter(List<NetworkEntry> adNetworkList, AdTrackers trackers) {
        AdLogger.logConfig("xmfullscreenlogs : load custom adapter interstitial");
        if (interstitialAdapter != null) {
            interstitialAdapter.invalidate();
        }

        AdLogger.logConfig("Loading custom event interstitial adapter.");

        Context context = context3;
        Map<String, Object> extras = getExtras();

        interstitialAdapter = InterstitialAdapterFactory.create(
                context,
                adNetworkList,
                trackers,
                null,
                adSettings,
                FullScreenAd.this
        );

        timeLogger.addSplit("Custom Event Interstitial Adapter Creation Time");
        interstitialAdapter.loadInterstitial();
    }

    /**
     * Same steps as loadInterstitialAdapter for video: invalidate the old video adapter, create a
     * new one with this object as listener, and start loadVideo.
     */
    public final void loadVideoAdapter(List<NetworkEntry> adNetworkList, AdTrackers trackers) {
        AdLogger.logConfig("xmfullscreenlogs : load custom adapter video");
        if (videoAdapter != null) {
            videoAdapter.invalidate();
        }

        AdLogger.logConfig("Loading custom event interstitial adapter.");
        Context context = context3;
        Map<String, Object> extras = getExtras();

        videoAdapter = VideoAdAdapterFactory.create(
                context,
                adNetworkList,
                trackers,
                null,
                adSettings,
                FullScreenAd.this
        );
        timeLogger.addSplit("Custom Event Interstitial Adapter Creation Time");
        videoAdapter.loadVideo();
    }

    /**
     * The server's error code passes through unchanged, so NO_FILL or SERVER_NO_DATA here can
     * trigger the interstitial fallback.
     */
    @Override
    public void onError(XmErrorCode reason) {
        loading = false;
        timeLogger.addSplit("GaltaLin Server Response + Response parse Time (Failed)");
        String message = "GaltaLin Server Response Failed - " + reason.toString();
        AdLogger.logConfig("xmfullscreenlogs : error for "+adType.getValue()+" errorcode "+reason.toString());
        handleLoadFailed(message, reason);
    }

/* Video Ad Adapter callback methods */

    public void onLoaded(String message) {
        handleLoaded(message);
    }

    /**
     * Load failures from both adapter kinds end here, onFailed included, and go through
     * handleLoadFailed with its fallback rules.
     */
    public void onFailedWithCode(String message, XmErrorCode xivErrorCode) {
        handleLoadFailed(message, xivErrorCode);
    }

    public void onShown(String message) {
        handleShown(message);
    }

    public void onVideoStarted(String message) {
        handleVideoStarted();
    }

    public void onClicked(String message) {
        handleClicked(message);
    }

    public void onDismissed(String message) {
        handleDismissed(message);
    }

    public void onVideoCompleted(String message) {
        handleVideoCompleted();
    }

    public void onVideoPlayFailed(String message, XmErrorCode code) {
        handleVideoPlayFailed(message, code);
    }

    public void onLeftApplication(String message) {
        handleLeftApplication();
    }

    /**
     * The loaded ad is no longer usable: like a dismissal, a new load is needed before the next
     * show, but the app is not told.
     */
    public void onExpiring(String message) {
        loading = false;
        loaded = false;
        showing = false;
    }

    public void onOverlayWatermark(FrameLayout ad, String color) {
        overlayWatermark(ad, color);
    }

/* Interstitial Ad Adapter callback methods */

    public void onFailed(String reason, XmErrorCode errorCode) {
        onFailedWithCode(reason, errorCode);
    }

    public void onInterstitialLoaded(String message) {
        handleLoaded(message);
    }

    public void onInterstitialShown(String message) {
        handleShown(message);
    }

    public void onInterstitialClicked(String message) {
        handleClicked(message);
    }

    public void onInterstitialDismissed(String message) {
        handleDismissed(message);
    }

    public void onInterstitialImpression(String message) {
        handleImpression();
    }

    public void onInterstitialLeftApplication(String message) {
        handleLeftApplication();
    }

    public void onInterstitialWatermark(FrameLayout ad, String color) {
        overlayWatermark(ad, color);
    }


    public final void handleLoaded(final String message) {
        timeLogger.addSplit("Third party Interstitial view load time ( ad load success )");

        // The flags are set before the view check, so the state is updated even after destroy;
        // only the listener call is skipped.
        loaded = true;
        loading = false;
        showing = false;
        if (fullscreenAd == null)
            return;

        if (adListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adListener.onFullScreenAdLoaded(message);
                }
            });
        }
    }


    public final void handleLoadFailed(final String reason, final XmErrorCode errorCode) {
        timeLogger.addSplit("Third party Interstitial view load time ( ad failed to load )");
        AdLogger.logConfig("xmfullscreenlogs : failed to load");
        loaded = false;
        loading = false;
        showing = false;

        // Fallback applies only to a video load with fallback enabled that fails with NO_FILL,
        // SERVER_NO_DATA or ADAPTER_NOT_FOUND, and the app is not told of this first failure. Once
        // adType is INTERSTITIAL, a failed retry no longer matches and is reported normally.
        // Example: default type, the server returns no networks, SERVER_NO_DATA follows, adType
        // switches and the load reruns.
        if(videoFallback && (adType == AdFormat2.VIDEO) &&
                ((errorCode == XmErrorCode.NO_FILL) || (errorCode == XmErrorCode.SERVER_NO_DATA) || (errorCode == XmErrorCode.ADAPTER_NOT_FOUND))
                && (context3 != null)) {

            // retry the same request as an interstitial
            adType = AdFormat2.INTERSTITIAL;
            // Posted rather than called directly, so the retry runs after this failure handling
            // returns; the flags cleared above let loadFullScreen pass its loading check, and the
            // throttle makes it wait until 3000 ms after the first request was stamped.
            new Handler(context3.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadFullScreen(adSettings);
                }
            });
            return;
        }

        if (fullscreenAd == null)
            return;

        if (adListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adListener.onFullScreenAdFailedToLoad(reason, errorCode);
                }
            });
        }
    }

    /**
     * Setting showing makes isLoaded false and makes show and loadFullScreen return early until
     * dismissal. The timer is dumped under INTERSTITIAL for both formats.
     */
    public final void handleShown(final String message) {
        showing = true;
        timeLogger.addSplit("Interstitial ad view show time.");
        timeLogger.dump(AdFormat2.INTERSTITIAL);

        if (fullscreenAd == null)
            return;

        if (adListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adListener.onFullScreenAdShown(message);
                }
            });
        }
    }

    /**
     * Clearing all three flags lets the next loadFullScreen start a fresh load.
     */
    public final void handleDismissed(final String message) {
        loading = false;
        loaded = false;
        showing = false;

        if (fullscreenAd == null)
            return;

        if (adListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adListener.onFullScreenAdDismissed(message);
                }
            });
        }
    }

    public final void handleClicked(final String message) {
        if (fullscreenAd == null)
            return;

        if (adListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adListener.onFullScreenAdClicked(message);
                }
            });
        }
    }

    public final void handleImpression() {
        if (fullscreenAd == null)
            return;

    }

    public final void handleLeftApplication() {
        if (fullscreenAd == null)
            return;
    }

    public final void handleVideoStarted() {
        if (fullscreenAd == null)
            return;

    }

    /**
     * Playback failures go to the separate playback listener, not adListener, and leave the flags
     * unchanged.
     */
    public final void handleVideoPlayFailed(final String reason, final XmErrorCode errorCode) {
        if (fullscreenAd == null)
            return;

        if (videoPlayBackListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoPlayBackListener.onFullScreenVideoAdFailedToPlay(reason, errorCode);
                }
            });
        }
    }

    public final void handleVideoCompleted() {
        if (fullscreenAd == null)
            return;
    }

    /**
     * Color.parseColor throws on a string it cannot parse; the exception is caught and logged, so
     * a bad color only skips the corner marks.
     */
    public final void overlayWatermark(FrameLayout ad, String color) {
        AdLogger.logConfig("FullScreen - overlayAdWithWaterMark" + color);
        try {
            WatermarkUtil watermarkUtil = new WatermarkUtil();
            watermarkUtil.addCornerMarks(context3, ad, Color.parseColor(color));
        } catch (Exception e) {
            AdLogger.logError("FullScreen - overlayAdWithWaterMark exception :: " + e.getMessage());
        }
    }
}
