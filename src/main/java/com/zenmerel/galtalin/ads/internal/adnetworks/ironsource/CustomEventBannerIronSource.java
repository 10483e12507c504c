/*
 * Loads a 320x50 ironSource banner and relays its result to a CustomEventBannerListener.
 * loadBanner reads the app id from the server extras and pushes the stored consent flag to the
 * SDK. Unless a shared-preference flag says otherwise, it also sets a fixed mediation-type string.
 * It calls initISDemandOnly when a static flag combined with a persisted one is not set, then
 * creates and loads the banner layout. BannerAdListener forwards loaded, failed and clicked
 * events, and onInvalidate destroys the layout and drops the listener so later SDK callbacks do
 * nothing.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.ironsource;

import android.app.Activity;
import android.content.Context;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.utils.XMCELog;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import java.util.Map;

/**
 * A {@link CustomEventBanner} to request banner ads from the ironSource SDK.
 */
public final class CustomEventBannerIronSource
        extends CustomEventBanner {
    /**
     * Used both as the log tag and as the adapter name passed in every listener callback.
     */
    private final String logTag = IronSource.class.getSimpleName();

    /**
     * Keys looked up in the server extras map.
     */
    private final static String AD_NETWORK_ID_KEY = "instanceId";
    private final static String APP_ID_KEY = "aNAppId";

    private Activity    activity;
    private Context     context;
    private Map<String, String> extras;
    private String      appId;

    /**
     * These flags are static, so all banner instances share them, and each loadBanner refreshes
     * them from shared preferences.
     */
    private static boolean gdprAccepted = false;
    private static boolean ironSourceInitialized = false;

    /*
     * The adapter has references to the activity and listener in order to forward load, fail,
     * and click callbacks for the ad network.
     */
    private CustomEventBannerListener listener;
    private IronSourceBannerLayout bannerLayout;

    @Override
    @ProguardTarget
    public void loadBanner(final Context context,
                              final CustomEventBannerListener customEventBannerListener,
                              final Map<String, Object> localExtras,
                              final Map<String, String> serverExtras,
                              final XmAdSettings adSettings) {

        this.context = context;
        this.listener = customEventBannerListener;
        extras = serverExtras;

        // Without the instance id key the SDK is never touched and the load fails at once with
        // NETWORK_NO_FILL.
        if(hasInstanceId(extras)) {
            String instanceId = extras.get(AD_NETWORK_ID_KEY);
            appId = extras.get(APP_ID_KEY);
            // The context must be an Activity; any other context throws ClassCastException out of
            // loadBanner, since the try below covers only the load call.
            activity = (Activity) context;
            ISBannerSize size = new ISBannerSize(320, 50);
            // The persisted init flag counts only after this process has called initISDemandOnly
            // here, so each new process initializes once.
            ironSourceInitialized = ironSourceInitialized && SharedPrefUtil.getIronsourceInitStatus(context);


            SharedPrefUtil.getGDPRCountryStatus(context).booleanValue();
            // Consent is pushed to the SDK on every load and before any init, so a changed stored
            // answer takes effect on the next banner request.
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(context);
            if(gdprAccepted){
                IronSource.setConsent(true);
            } else{
                IronSource.setConsent(false);
            }
            // The mediation type is set only when the stored flag is false.
            if (!SharedPrefUtil.getIsGaltaLinNextToShow(context)) {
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
            // On the first load in a process the flag is false, so init runs; later loads skip it
            // while the static flag stays true.
            if(!ironSourceInitialized) {
                // All three ad units are initialized here. The other adapters still call init
                // once per process themselves.
                IronSource.initISDemandOnly(context, appId, IronSource.AD_UNIT.BANNER,IronSource.AD_UNIT.INTERSTITIAL,  IronSource.AD_UNIT.REWARDED_VIDEO);
                // The persisted flag is written before the static flag is set, so the next load's
                // combined check finds both true.
                SharedPrefUtil.saveIronsourceInitStatus(context, true);
                ironSourceInitialized = true;
            }


            // Each load creates a fresh layout and the listener below is bound to it, so callbacks
            // report whichever layout this field holds.
            bannerLayout = IronSource.createBanner(activity, size);
            bannerLayout.setBannerListener(new BannerAdListener());
            // Only exceptions thrown synchronously by the load call end up here; asynchronous
            // failures arrive through onBannerAdLoadFailed.
            try {
                IronSource.loadBanner(bannerLayout);
            } catch (Exception exception){
                if(listener !=  null) {
                    listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                }
            }

        }else{
            if(listener !=  null) {
                listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }



    }

    @Override
    public void onInvalidate() {
        XMCELog.d(logTag, "onInvalidate");
        // Nulling the listener afterwards makes every BannerAdListener callback a no-op, because
        // each one checks it first.
        IronSource.destroyBanner(bannerLayout);
        bannerLayout = null;
        listener = null;
    }

    //region Private methods.
    /**
     * Simple convenience method to validate whether an ID is contained within the server extras.
     */
    private boolean hasInstanceId(Map<String, String> serverExtras) {
        // Only key presence is checked, so a null or empty value still passes.
        return serverExtras.containsKey(AD_NETWORK_ID_KEY);
    }
    //endregion

    //region Banner callbacks.
    private class BannerAdListener implements BannerListener {


        @Override
        public void onBannerAdLoaded() {
            XMCELog.d(logTag, "IronSource banner ad loaded successfully. Showing ad...");
            if (listener != null) {
                // The layout itself is handed over as the view to display.
                listener.onBannerLoaded(logTag, bannerLayout);
            }
        }

        @Override
        public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
            XMCELog.d(logTag, "IronSource banner ad failed to load.");
            if (listener != null) {
                // The description joins tag, SDK code and message with "::", e.g. tag::508::No
                // fill; every SDK error maps to NETWORK_NO_FILL.
                listener.onBannerFailedToLoad(logTag + "::" + ironSourceError.getErrorCode() + "::" + ironSourceError.getErrorMessage(), XmErrorCode.NETWORK_NO_FILL);
            }

        }

        @Override
        public void onBannerAdClicked() {
            XMCELog.d(logTag, "IronSource banner ad clicked.");
            if (listener != null) {
                listener.onBannerClicked(logTag);
            }
        }

        /**
         * Screen presentation, dismissal and leaving the app are not forwarded to the listener.
         */
        @Override
        public void onBannerAdScreenPresented() {

        }

        @Override
        public void onBannerAdScreenDismissed() {

        }

        @Override
        public void onBannerAdLeftApplication() {

        }
    }

}
