/*
 * Loads, shows and refreshes banner ads inside an ad view. startLoad checks the view, its size,
 * the publisher details, connectivity and a busy flag, and spaces requests at least three seconds
 * apart. It then either asks the mediation server for a network list or builds one entry from
 * locally stored comparator data. When they have data, both routes end in loadCustomEventAdapter,
 * whose adapter calls back into this class: the first loaded banner is shown at once, and later
 * ones are held until the refresh timer finishes or the activity resumes. The banner swap and
 * listener calls are posted to the main thread, and destroy nulls the view so pending posts do
 * nothing.
 */
package app.ads.banner;

import app.ads.banner.factory.BannerAdapterFactory;
import app.ads.network.model.MediationScenarioDetail;
import app.ads.network.model.MediationScenarios;
import app.util.AdLogger;
import app.util.ObjectStorage;
import app.util.Reflection;
import app.util.ViewUtils;
import app.util.WatermarkUtil;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenmerel.galtalin.ads.XmAdSize;
import com.zenmerel.galtalin.ads.XmAdView;
import com.zenmerel.galtalin.ads.XmBannerAdListener;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.AdViewCustomClick;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBannerAdapter;
import com.zenmerel.galtalin.ads.internal.common.request.PublisherDetails;
import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import app.mediation.network.ConfigFetcher;
import app.mediation.network.InitManager;
import app.mediation.request.AdRequest;
import app.mediation.request.AdRequestListener;
import app.ads.response.AdNetworkUserInfo;
import app.ads.response.AdResponse;
import app.ads.response.NetworkEntry;
import app.ads.response.NetworkParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAdManager2 extends AdManagerBase implements InitManager.ResponseListener, CustomEventBannerAdapter.CustomEventBannerAdapterListener, AdRequestListener {

    /**
     * Name passed to every listener callback as the ad tag; it is the simple class name of
     * XmAdView, not a per-instance value.
     */
    public final String tag = XmAdView.class.getSimpleName();

    /**
     * Shared fallback used by createLayoutParams when the ad size lacks a positive width and
     * height: wrap content, centered.
     */
    public static final FrameLayout.LayoutParams DEFAULT_LAYOUT_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

    /**
     * Same Context as the base field; this class's own preference, connectivity and pixel
     * conversion calls read this copy.
     */
    public Context context2;

    /*
     * AdView instance responsible for this view.
     */
    public XmAdView adView;

    /**
     * adapter is the one currently loading or showing. previousAdapter keeps the adapter whose
     * banner is on screen while a refresh loads, and it is invalidated once the new banner is
     * shown.
     */
    public CustomEventBannerAdapter adapter, previousAdapter;

    //the send back the event to the real user
    public XmBannerAdListener listener;

    /**
     * Bound to the main looper, so posted view changes and listener calls run on the UI thread
     * whichever thread the adapter or server callback arrives on.
     */
    public Handler mainHandler;
    /**
     * True while a banner loaded during a refresh waits in the nextBanner fields for the timer to
     * finish or the activity to resume.
     */
    public boolean nextBannerLoaded;
    /**
     * Set inside the posted show step once a banner is on screen. From then on, new banners are
     * queued instead of shown and failures are not reported.
     */
    public boolean alreadyFilled;
    public XmAdSettings adSettings;
    public XmAdSize adSize;
    /**
     * Set by the pause callback. While it is true, resetRefreshTimer starts no timer, and resume
     * shows a pending banner.
     */
    public boolean pausedInBackground = false;
    /**
     * Performs the mediation server request; destroy cancels it and sets it to null.
     */
    public InitManager validator;

    /**
     * Pending banner content, watermark tag and click handler, kept until showBanner is called
     * with them.
     */
    public View nextBannerView;
    public String nextBannerTag;
    public AdViewCustomClick nextBannerClick;
    /**
     * Guards against overlapping loads. startLoad sets it, and the load success, failure, expand,
     * collapse, click and leave callbacks clear it.
     */
    public boolean loadInProgress = false;

    //the timer
    public CountDownTimer refreshTimer;
    /**
     * In milliseconds: the stored refresh seconds times 1000, so 30 becomes 30000.
     */
    public int refreshTime;
    /**
     * Always equal to refreshTime, so each countdown is one interval long.
     */
    public int tickInterval;
    public boolean refreshEnabled;
    /**
     * Records split times for the current load; startLoad replaces it at the start of every load.
     */
    public AdTimer adTimer;

    public BannerAdManager2(Context context, XmAdView adView) {
        super(context);

        this.context2 = context;
        this.adView = adView;
        mainHandler = new Handler(Looper.getMainLooper());
        validator = new InitManager(new ConfigFetcher());
        // Reads the refresh settings now, so the timer fields are set before any load.
        initRefreshParams();
    }

    public void setBannerAdListener(XmBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * laod an ad
     *
     * @param settings adsetting for more details
     */
    public void loadAd2(XmAdSettings settings) {
        // Re-reads the refresh settings and clears the filled and pending flags, so an explicit
        // load shows its banner at once instead of queuing it behind an earlier one.
        initRefreshParams();
        alreadyFilled = false;
        nextBannerLoaded = false;
        startLoad(settings);
    }

    public void startLoad(final XmAdSettings settings) {
        // A fresh timer is made for each load. The failure callback adds splits to it, so it must
        // exist before the first check below.
        adTimer = new AdTimer(AdFormat2.BANNER);
        adTimer.addSplit("loadAd() begin..");
        final PublisherDetails details = SharedPrefUtil.getPublisherDetails(context2);
        // Each failing check below reports through onCustomEventBannerFailedToLoad and returns
        // before any request is made.
        if (adView == null) {
            onCustomEventBannerFailedToLoad("Ad view not instantiated.", XmErrorCode.BAD_REQUEST);
            return;
        }
        if (adView.getBannerWidth() == 0 || adView.getBannerHeight() == 0) {
            AdLogger.logError("Invalid Banner size");
            onCustomEventBannerFailedToLoad("Ad view not instantiated.", XmErrorCode.INVALID_AD_SIZE);
            return;
        }
        if (!isDetailsValid(details)) {
            onCustomEventBannerFailedToLoad("Can't load an ad in this ad view because the appId or pubId is not set.", XmErrorCode.BAD_REQUEST);
            return;
        }
        if (!isInternetAvailable()) {
            onCustomEventBannerFailedToLoad("Internet not available. Ad failed to load.", XmErrorCode.NO_CONNECTION);
            return;
        }
        if (loadInProgress) {
            onCustomEventBannerFailedToLoad("Ad loading in progress.Please wait..", XmErrorCode.AD_LOADING);
            return;
        }
        loadInProgress = true;
        final XmAdSettings finalSettings;
        // A null settings argument falls back to defaults with testing turned off.
        if (settings == null) {
            finalSettings = createDefaultSettings();
        } else {
            finalSettings = settings;
        }

        // Despite its name, this is the elapsed milliseconds since the last stored request time.
        long secondsAfterLastWaterfallRequest = System.currentTimeMillis() - SharedPrefUtil.getLastWaterfallRequestTime(context2);

        System.out.println("*** JDOE: secondsAfterLastWaterfallRequest: " + secondsAfterLastWaterfallRequest);

        // Spaces requests at least 3000 ms apart. For example, 1200 ms elapsed gives an 1800 ms
        // delay, while 3000 ms or more gives 0, so the post runs as soon as the main thread is
        // free.
        long delayTime = secondsAfterLastWaterfallRequest < 3 * 1000 ? 3 * 1000 - secondsAfterLastWaterfallRequest : 0;

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A view destroyed while the request waited out the spacing loads nothing.
                if (adView == null) {
                    return;
                }
                // The time is saved when the request actually starts, after any delay, so the next
                // spacing counts from here.
                SharedPrefUtil.saveLastWaterfallRequestTime(context2, System.currentTimeMillis());

                adSettings = finalSettings;
                // The size is taken from the view at send time; a server response may replace it
                // later.
                adSize = new XmAdSize(adView.getBannerWidth(), adView.getBannerHeight());

                // The preference flag chooses the route: a server request when it is set, stored
                // comparator data otherwise.
                if (isNextToShow()) {
                    startValidationRequest(details);
                } else {
                    loadComparatorAds();
                }
            }
        }, delayTime);

    }

    ////////////////////////////////
    ///COMPARATOR
    ////////////////////////////////

    public final void loadComparatorAds() {

        List<NetworkEntry> nae = new ArrayList<>();
        NetworkEntry networkEntry = new NetworkEntry();

        // Reads scenarios saved earlier under this storage key. If none are stored, the load fails
        // with SERVER_NO_DATA_ONE.
        MediationScenarios mediationScenarios = (MediationScenarios) ObjectStorage.loadObject(context2, "COMPARATOR_DATA", null);
        if (mediationScenarios == null) {
            onCustomEventBannerFailedToLoad("GaltaLin server responds with no data.", XmErrorCode.SERVER_NO_DATA_ONE);
            return;
        }
        // The lower-cased network name is the entry's name and also the switch key in
        // fillComparatorNetworks.
        networkEntry.setName(mediationScenarios.getNetworkName().toLowerCase());

        AdNetworkUserInfo adNetworkUserInfo = new AdNetworkUserInfo();
        if (!fillComparatorNetworks(adNetworkUserInfo, mediationScenarios)) {
            return;
        }

        networkEntry.setParams(adNetworkUserInfo);
        // Fixed values for a one-entry list. The tag is a color string, the format
        // overlayWithWaterMark expects for its mark.
        networkEntry.setPriority(1);
        networkEntry.setLoadTimeout(1820);
        networkEntry.setRank(1);
        networkEntry.setTag("#FF0000");

        System.out.println("COMPARATOR NETWORK_FOR_COMPARE: " + networkEntry.toString());

        nae.add(networkEntry);

        // Empty trackers, since this route has no server response to supply them.
        AdTrackers adTrackers = new AdTrackers();

        loadCustomEventAdapter(nae, adTrackers);
    }

    /**
     * Adds network-specific params for the banner detail. If no banner detail exists it reports a
     * failure and returns false, so the caller loads no adapter.
     */
    public final boolean fillComparatorNetworks(AdNetworkUserInfo adNetworkUserInfo, MediationScenarios mediationScenarios) {
        MediationScenarioDetail found = mediationScenarios.findDetailByFormat(AdFormat2.BANNER);
        if (found == null) {
            onCustomEventBannerFailedToLoad("GaltaLin server responds with no data.", XmErrorCode.SERVER_NO_DATA_ONE);
            return false;
        }

        // Network names that match neither case add no params and still return true.
        String str = mediationScenarios.getNetworkName().toLowerCase();
        switch (str) {
            // This network needs no extra params.
            case "ironsrc":
                break;
            case "mopub":
                // Passes the detail's app id and ad unit id under these two keys.
                adNetworkUserInfo.addParam(new NetworkParam("aNAppId", found.getAdNetworkAppId()));
                adNetworkUserInfo.addParam(new NetworkParam("banner_adunit_id", found.getAdUnitId()));
                break;
        }
        return true;
    }

    ////////////////////////////////
    //GALTALIN SERVER
    ////////////////////////////////
    public final void startValidationRequest(final PublisherDetails details) {
        System.out.println("COMPARATOR GALTALIN");

        // The builder calls back onAdRequestReady or onAdRequestFailed. The ready request then
        // goes to the validator, whose answer arrives in onSuccess or onError.
        new AdRequest.RequestBuilder(context2)
                .setAdDetails(AdFormat2.BANNER, adSize)
                .setPublisher(details)
                .applySettings(adSettings)
                .fetchAdRequest(this);
    }

    @Override
    public void onAdRequestReady(AdRequest factory) {
        adTimer.addSplit("Request Validation time");
        validator.requestMediation(factory, this);
    }

    @Override
    public void onAdRequestFailed(XmErrorCode errorCode) {
        onCustomEventBannerFailedToLoad(errorCode.toString(), errorCode);
    }

    ////////////////////////////////
    //UTILS
    ////////////////////////////////
    public final boolean isDetailsValid(PublisherDetails details) {
        // Both appId and publisherId must be non-null; empty strings pass.
        if (details == null) {
            return false;
        }
        if (details.getAppId() == null || details.getPublisherId() == null) {
            return false;
        }
        return true;
    }

    public final boolean isInternetAvailable() {
        boolean ret = true;
        if (context2 == null) {
            return false;
        }
        ConnectivityManager conMgr = (ConnectivityManager) context2.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as offline.
        if (info == null || !info.isConnected()) {
            ret = false;
        }
        return ret;
    }

    ////////////////////////////////
    //NETWORK COMMUNICATION
    ////////////////////////////////
    @Override
    public void onSuccess(AdResponse adResponse) {
        adTimer.addSplit("GaltaLin Server Response + Response parse Time (Success)");
        if (adResponse == null) {
            onCustomEventBannerFailedToLoad("GaltaLin server responds with no data.", XmErrorCode.SERVER_NO_DATA);
            return;
        }
        // A placement size from the server replaces the view-derived size, and getExtraParams and
        // createLayoutParams then use it.
        if (adResponse.getPlacement() != null && adResponse.getPlacement().getAdSize() != null) {
            adSize = adResponse.getPlacement().getAdSize();
        }
        List<NetworkEntry> nae = adResponse.getNetworks();
        // A null or empty network list is treated the same as a null response.
        if (nae == null || nae.size() == 0) {
            onCustomEventBannerFailedToLoad("GaltaLin server responds with no data.", XmErrorCode.SERVER_NO_DATA);
            return;
        }

        AdTrackers adTrackers = adResponse.getTrackers();
        // The request id is stored before the adapter loads.
        SharedPrefUtil.saveCurrentRequestId(context2, adResponse.getRequestId());
        loadCustomEventAdapter(nae, adTrackers);
    }

    @Override
    public void onError(XmErrorCode errorCode) {
        adTimer.addSplit("GaltaLin Server Response + Response parse Time (Failed)");
        onCustomEventBannerFailedToLoad("GaltaLin Server Response Failed - " + errorCode.toString(), errorCode);
    }

    ///////////////////
    //BANNER LOGIC
    //////////////////

    /**
     * load the ad adapters from third parties...
     *
     * @param networkEntries NAE
     * @param adTrackers     trackers for server
     */
    @ProguardTarget
    public void loadCustomEventAdapter(List<NetworkEntry> networkEntries, AdTrackers adTrackers) {
        // Kept alive until the new adapter's banner is shown. showBanner then invalidates it. A
        // failed adapter loaded in between is invalidated here.
        if (adapter != null) {
            if (previousAdapter != null) {
                invalidateAdapter();
            } else {
                // On the first refresh after a banner is shown, the current adapter becomes
                // previousAdapter, so its banner stays valid while the new one loads.
                previousAdapter = adapter;
            }
            // Cleared first, so adapter stays null if the factory throws.
            adapter = null;
        }
        try {
            adapter = BannerAdapterFactory.create(context2,
                    networkEntries, adTrackers, getExtraParams(), adSettings, this);
            adapter.loadBanner();

        } catch (Exception e) {
            AdLogger.logError("Error loading custom event", e);
            // Any exception from creating or starting the adapter becomes a BAD_REQUEST failure.
            onCustomEventBannerFailedToLoad("Error loading custom event", XmErrorCode.BAD_REQUEST);
        }
    }

    /**
     * the additional parameter needed for the ad banner
     *
     * @return a map of the results
     */
    public Map<String, Object> getExtraParams() {
        Map<String, Object> extras = new HashMap<String, Object>();
        // Width and height come from adSize, which may already hold the server's placement size;
        // adView must be non-null here.
        if (adView.getAdFormat().equals(AdFormat2.BANNER)) {
            extras.put("ad_width", adSize.getWidth());
            extras.put("ad_height", adSize.getHeight());
        }

        return extras;
    }

    /**
     * the invalidate method from the adapter...
     */
    public final void invalidateAdapter() {
        // Exceptions from the adapter are logged and swallowed, so the caller's cleanup continues.
        if (adapter != null) {
            try {
                adapter.invalidate();
            } catch (Exception e) {
                AdLogger.logError("Error invalidating adapter", e);
            }
        }
    }

    public final void invalidatePreviousAdapter() {
        if (previousAdapter != null) {
            try {
                previousAdapter.invalidate();
            } catch (Exception e) {
                AdLogger.logError("Error invalidating previous adapter", e);
            }
        }
    }

    /**
     * for reflection logic
     */
    public final void notifyBannerDisplayed() {
        if (adapter != null) {
            try {
                // Calls the adapter's bannerAdDisplayed by name through reflection, made
                // accessible first so a non-public method is reached; failures are only logged.
                Reflection.MethodCaller caller = new Reflection.MethodCaller(adapter, "bannerAdDisplayed");
                caller.enableAccessible().invokeMethod();
            } catch (Exception exception) {
                AdLogger.logError("Reflection BannerAdDisplayed exception." + exception.getMessage());
            }

        }
    }

    /**
     * creates the default {@link XmAdSettings}
     *
     * @return an instance fo the settings
     */
    public final XmAdSettings createDefaultSettings() {
        XmAdSettings settings = new XmAdSettings();
        settings.setTesting(false);
        return settings;
    }

    /**
     * callback from the banner parent after a successful load.
     */
    public void onBannerLoadSuccess() {
        adTimer.addSplit("Third party Banner view load time ( ad load success )");
        loadInProgress = false;
        if (adView == null) {
            return;
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBannerLoaded(tag);
                }
            });
        }
        // On each successful load, the splits are dumped and the timer reset after the listener
        // post is queued.
        adTimer.addSplit("Third party Banner view add to GaltaLin Banner view time.");
        adTimer.dump(AdFormat2.BANNER);
    }

    /**
     * failed to load banner from 3rd party
     */
    @Override
    public void onCustomEventBannerFailedToLoad(String args, final XmErrorCode xmErrorCode) {
        adTimer.addSplit("Third party Banner view load time ( ad failed to load )");
        // Every failure path clears the busy flag, including failures raised by startLoad's own
        // checks.
        loadInProgress = false;
        if (adView == null) {
            return;
        }
        /*
         * Once a banner has been shown, later failures are not reported to the listener.
         */
        if (alreadyFilled) {
            return;
        }

        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBannerFailedToLoad(tag, xmErrorCode);
                }
            });
        }
    }

    /**
     * on custom banner expand
     */
    @Override
    public void onCustomEventBannerExpanded(String args) {
        // Expand, collapse and leave-application events only clear the busy flag and are not
        // forwarded to the listener.
        loadInProgress = false;
        if (adView == null) {
            return;
        }
    }

    /**
     * on custom event banner collapse
     */
    @Override
    public void onCustomEventBannerCollapsed(String args) {
        loadInProgress = false;
        if (adView == null) {
            return;
        }
    }

    /**
     * banner click call back from 3rd parties
     */
    @Override
    public void onCustomEventBannerClicked(String args) {
        loadInProgress = false;
        if (adView == null) {
            return;
        }

        // Clicks are forwarded to the listener on the main thread.
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBannerClicked(tag);
                }
            });
        }
    }

    /**
     * on custom event
     */
    @Override
    public void onCustomEventLeaveApplication(String args) {
        loadInProgress = false;
        if (adView == null) {
            return;
        }
    }

    /**
     * this is the way from the 3rd party side
     *
     * @param view   the banner view
     * @param adTag  a tag for the water mark
     * @param adClck a click view class to collect all the clicks.
     */
    @Override
    public void onCustomEventBannerLoaded(View view, String adTag, AdViewCustomClick adClck) {
        AdLogger.logConfig("BannerAdManager : Banner ad loaded");
        /*
         * The flag is true, if and only if a first ad is loaded
         */
        if (!alreadyFilled) {
            AdLogger.logConfig("BannerAdManager : Banner loaded. already filled = false");
            showBanner(view, adTag, adClck);
        } else {
            AdLogger.logConfig("BannerAdManager : Banner loaded.already filled = true");
            // A banner arriving after the first is held, replacing any earlier pending one. It is
            // shown when the refresh timer finishes or the activity resumes from the background.
            nextBannerView = view;
            nextBannerTag = adTag;
            nextBannerClick = adClck;
            nextBannerLoaded = true;
        }
    }

    /**
     * show the banner view of the 3rd party
     *
     * @param adContent a view of the 3rd party
     * @param adTag     a tag for the water mark
     * @param adClck    a click view class to collect all the clicks.
     */
    public final void showBanner(final View adContent, final String adTag, final AdViewCustomClick adClck) {

        // A null view is ignored without resetting the timer or clearing the pending state.
        if (adContent == null) {
            return;
        }
        // Restarts the countdown, so the next refresh is measured from this display.
        resetRefreshTimer();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adView == null) {
                    return;
                }
                // On the main thread, the old content is removed, the new view is placed with
                // size-based params and its click handler, and then marks are drawn. alreadyFilled
                // flips only here, after the post runs.
                adView.removeAllViews();
                adView.setAdContentView(adContent, createLayoutParams(), adClck);
                overlayWithWaterMark(adView, adTag);
                alreadyFilled = true;
            }
        });

        // These steps run at once, before the posted swap: the pending flag clears, the adapter is
        // told its banner was displayed, the listener is notified, and the adapter of the replaced
        // banner is invalidated and dropped.
        nextBannerLoaded = false;
        notifyBannerDisplayed();
        onBannerLoadSuccess();
        invalidatePreviousAdapter();
        previousAdapter = null;
    }

    @Override
    public void onAdContainingActivityResumed() {
        AdLogger.logConfig("BannerAdManager : onAdContainingActivityResumed");
        // Acts only after a pause. A pending banner is shown, which also restarts the timer
        // through showBanner; otherwise the timer restarts alone.
        if (pausedInBackground) {
            pausedInBackground = false;
            if (nextBannerLoaded && nextBannerView != null) {
                AdLogger.logConfig("BannerAdManager : isNextBannerLoaded = true");
                showBanner(nextBannerView, nextBannerTag, nextBannerClick);
            } else {
                AdLogger.logConfig("BannerAdManager : isNextBannerLoaded = false");
                resetRefreshTimer();
            }
        }
    }

    @Override
    public void onAdContainingActivityPaused() {
        AdLogger.logConfig("BannerAdManager : onAdContainingActivityPaused");
        // Stops the countdown and records the pause, so resetRefreshTimer will not restart it
        // until resume.
        stopRefreshTimer();
        pausedInBackground = true;
    }

    /**
     * create layoy params based on th size of the ad
     *
     * @return layout params
     */
    public final FrameLayout.LayoutParams createLayoutParams() {
        // adSize is in dp and must be non-null. Both sides must be positive for fixed-size params,
        // so 320x50 dp become dpToPixels of each side; otherwise the shared wrap-content default
        // is returned.
        Integer width = adSize.getWidth();
        Integer height = adSize.getHeight();
        if (width != null && height != null && width > 0 && height > 0) {
            int widthInPixels = ViewUtils.dpToPixels(width, context2);
            int heightInPixels = ViewUtils.dpToPixels(height, context2);
            return new FrameLayout.LayoutParams(widthInPixels, heightInPixels);
        } else {
            return DEFAULT_LAYOUT_PARAMS;
        }
    }

    /**
     * over lay the ad with a water mark
     *
     * @param contaninerView a frame layout that contains the water mark
     * @param mark           the color for the watermark
     */
    public final void overlayWithWaterMark(FrameLayout contaninerView, String mark) {
        AdLogger.logConfig("Banner - overlayAdWithWaterMark" + mark);
        // Color.parseColor throws for strings it cannot parse. The exception is logged, and the
        // banner stays without marks.
        try {
            WatermarkUtil watermarkUtil = new WatermarkUtil();
            watermarkUtil.addCornerMarks(context2, contaninerView, Color.parseColor(mark));
        } catch (Exception e) {
            AdLogger.logError("Banner - overlayAdWithWaterMark exception :: " + e.getMessage());
        }
    }

    /**
     * clean up after impressions
     */
    public void destroy() {
        // Order matters: the timer stops first so no refresh load starts, then the request is
        // cancelled, then adView is nulled so queued runnables that check it return without
        // touching the view.
        stopRefreshTimer();
        if (validator != null) {
            validator.cancel();
            validator = null;
        }
        if (adView != null) {
            adView.removeAllViews();
            adView = null;
        }
        if (adapter != null) {
            // Both the loading adapter and the previous adapter are invalidated.
            invalidateAdapter();
            adapter = null;
        }
        invalidatePreviousAdapter();
        previousAdapter = null;
    }

    /**
     * BR INFO Helper
     */
    @Override
    public void sendBRInfo(int type, String name, Map<String, String> data) {
    }

    ////////////////////////////////
    //TIMER LOGIC
    ////////////////////////////////
    public final void startRefreshTimer() {
        AdLogger.logConfig("<<< Start Timer >>>");
        // Runs only with refresh enabled and refreshTime of at least 15. The compared value is in
        // milliseconds, such as 30000 for a 30-second setting.
        if (refreshEnabled && refreshTime >= 15) {
            refreshTimer = null;
            final int countDown = refreshTime;
            AdLogger.logConfig("start timer with countDown time " + countDown);
            // The total length and the tick interval are both refreshTime, so the timer covers one
            // refresh period.
            refreshTimer = new CountDownTimer(countDown, tickInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    /*
                     * Only a tick within 200 ms of the tick interval starts a new load
                     */
                    if (millisUntilFinished <= tickInterval + 200 && millisUntilFinished >= tickInterval - 200) {
                        //For request once
                        if (refreshEnabled) {
                            // With tickInterval 30000, a tick reporting 29850 ms left lies inside
                            // 29800 to 30200 and starts the next load while the current banner
                            // stays up. That banner is queued once alreadyFilled is true.
                            startLoad(adSettings);
                        }
                    }

                }

                @Override
                public void onFinish() {
                    AdLogger.logConfig("timer onFinish");
                    // At the end of the period, a queued banner is shown, which restarts the timer
                    // through showBanner; with nothing queued, the timer just restarts.
                    refreshTimer.cancel();
                    if (nextBannerLoaded) {
                        AdLogger.logConfig("showing the next loaded banner");
                        showBanner(nextBannerView, nextBannerTag, nextBannerClick);
                    } else {
                        resetRefreshTimer();
                    }
                }
            };
            refreshTimer.start();
        }
    }

    public final void stopRefreshTimer() {
        AdLogger.logConfig("<<< Stop Timer >>>");
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

    }

    public void resetRefreshTimer() {
        AdLogger.logConfig("<<< Reset Timer >>>");
        // Requires refreshTime of at least 30 in milliseconds. While paused, it only stops the
        // timer.
        if (refreshEnabled && refreshTime >= 30) {
            stopRefreshTimer();
            if (!pausedInBackground) {
                startRefreshTimer();
            }
        }
    }

    public final void initRefreshParams() {
        // Refresh needs both the stored preference and the SDK-wide bannerAutoRefresh switch.
        refreshEnabled = SharedPrefUtil.isBannerRefreshEnabled(context2) && XmSdkSetup.getInstance().bannerAutoRefresh;
        // Stored seconds become milliseconds: 30 gives 30000, which is also used as the tick
        // interval.
        refreshTime = SharedPrefUtil.getBannerRefreshTime(context2) * 1000;
        tickInterval = refreshTime;
        AdLogger.logConfig("initBannerRefreshParams: enabled" + refreshEnabled + " refresh time = " + refreshTime);
    }
}
