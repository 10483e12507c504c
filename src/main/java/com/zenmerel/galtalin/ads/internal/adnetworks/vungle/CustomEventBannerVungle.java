/*
 * Connects the Vungle SDK to the app's banner interface: one load request ends in either a Vungle
 * banner view or a no-fill failure. loadBanner stores the context and listener, caches the GDPR
 * choice in a static flag and checks the server extras. If the SDK is not initialised yet, it
 * posts Vungle.init to the main thread, and initCallback then applies consent and calls
 * loadBannerAd; otherwise loadBannerAd runs at once. loadAdCallback checks that the placement can
 * play, builds the VungleBanner wired to playAdCallback and hands it to the listener. Failures are
 * reported as XmErrorCode.NETWORK_NO_FILL, and onInvalidate clears the listener so later callbacks
 * skip it.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.vungle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import java.util.List;
import java.util.Map;

public final class CustomEventBannerVungle extends CustomEventBanner {
    /**
     * Set on each loadBanner call and read later by the init runnable, saveVungleInitStatus and
     * applyConsentStatus, so those depend on a load having run first.
     */
    public Context context;
    /**
     * Holds the banner_placement_id extra; loadBannerAd and loadAdCallback both read it.
     */
    public String placementId;
    public final String logTag = CustomEventBannerVungle.class.getSimpleName();
    /**
     * Cleared by onInvalidate; the callbacks check it for null before reporting.
     */
    public CustomEventBannerListener listener;
    /**
     * This field is static, so the most recent loadBanner of any instance decides what
     * applyConsentStatus sends for all instances.
     */
    public static boolean gdprAccepted;

    @Override
    public void loadBanner(Context context, CustomEventBannerListener customEventListener, Map<String, Object> localExtras, Map<String, String> serverExtras, XmAdSettings adSettings) {
        this.context = context;
        listener = customEventListener;
        SharedPrefUtil.getGDPRCountryStatus(this.context).booleanValue();
        // Cached here because applyConsentStatus runs later, from the init callback, and reads
        // this flag instead of preferences.
        gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);
        SharedPrefUtil.getVungleInitStatus(this.context).booleanValue();
        // Returning here happens before placementId is read, so no SDK call is made with a missing
        // or empty id.
        if (!hasRequiredExtras(serverExtras)) {
            Log.e(logTag, "load: serverExtras");
            if (listener != null) {
                listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
            return;
        }
        placementId = serverExtras.get("banner_placement_id");
        new XmVungleInitializer();
        String appId = serverExtras.get("aNAppId");
        // The SDK is initialised with the placement ids kept in preferences, not just the one from
        // this request.
        List<String> placementIds = SharedPrefUtil.getVunglePlacementIds(this.context);
        if (!Vungle.isInitialized()) {
            // The SDK is initialised on the main thread
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Saved as true before Vungle.init runs, so the stored flag means init was
                        // started, whatever its outcome.
                        saveVungleInitStatus(true);
                        Vungle.init(placementIds, appId, CustomEventBannerVungle.this.context.getApplicationContext(), initCallback);
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                        }
                    }
                }
            });
        } else if (Vungle.isInitialized()) {
            loadBannerAd();
        } else {
            listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
        }
    }


    /**
     * Built when the instance is created, so it exists before the init runnable uses it; onSuccess
     * sends consent before the first banner request.
     */
    public final InitCallback initCallback = new InitCallback() {
        @Override
        public void onSuccess() {
            Log.e(logTag, "vungle: init_success");
            applyConsentStatus();
            loadBannerAd();
        }

        @Override
        public void onError(VungleException exception) {
            Log.e(logTag, "vungle: init_failure: " + exception.getMessage());
            if (listener != null) {
                listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAutoCacheAdAvailable(String placementReferenceId) {
            Log.e(logTag, "vungle: reward_loaded");
        }
    };

    /**
     * Requests the standard BANNER size for placementId; the outcome arrives in loadAdCallback,
     * and an exception from the call itself is reported at once as no fill.
     */
    public final void loadBannerAd() {
        try {
            Banners.loadBanner(placementId, AdConfig.AdSize.BANNER, loadAdCallback);
        } catch (Exception e) {
            if (listener != null) {
                listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void onInvalidate() {
        listener = null;
    }

    /**
     * Returns true only when both the aNAppId and banner_placement_id keys are present with
     * non-empty values. For example, {aNAppId: "", banner_placement_id: "p"} passes both key
     * checks but fails on the empty id. A null map throws NullPointerException at the first
     * containsKey.
     */
    public final boolean hasRequiredExtras(Map<String, String> serverExtras) {
        boolean isValid = true;
        if (!serverExtras.containsKey("aNAppId")) {
            isValid = false;
        }
        if (!serverExtras.containsKey("banner_placement_id")) {
            isValid = false;
        }
        if (isValid) {
            String id = serverExtras.get("aNAppId");
            String tag = serverExtras.get("banner_placement_id");
            if (id == null || id.isEmpty()) {
                isValid = false;
            }
            if (tag == null || tag.isEmpty()) {
                isValid = false;
            }
        }
        return isValid;
    }

    public final void saveVungleInitStatus(boolean status) {
        SharedPrefUtil.saveVungleInitStatus(this.context, status);
    }

    /**
     * GDPR consent comes from the cached static flag, while CCPA is read from preferences at call
     * time; in both cases true maps to OPTED_IN and false to OPTED_OUT.
     */
    public final void applyConsentStatus() {
        if (gdprAccepted) {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "opted_in");
        }else {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "opted_out");
        }
        if (SharedPrefUtil.getWasCCPAAcceptedStatus(this.context)){
            Vungle.updateCCPAStatus(Vungle.Consent.OPTED_IN);
        }else {
            Vungle.updateCCPAStatus(Vungle.Consent.OPTED_OUT);
        }
    }

    public final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementReferenceId) {
            Log.d(logTag,  "LoadAdCallback - onAdLoad" + "\tPlacement Reference ID = " + placementReferenceId);
            // With no listener, the loaded ad is left unused and no banner view is created.
            if (listener != null) {
                // A finished load is checked again with canPlayAd; if the ad cannot play, the
                // request ends as no fill instead of a loaded banner.
                boolean canPlay = Banners.canPlayAd(placementId, AdConfig.AdSize.BANNER);
                if (canPlay) {
                    // The view is bound to playAdCallback, so its clicks and errors come back
                    // through that callback.
                    VungleBanner vungleBanner = Banners.getBanner(placementId, AdConfig.AdSize.BANNER, playAdCallback);
                    listener.onBannerLoaded(logTag, vungleBanner);
                } else {
                    listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                }
            }
        }

        @Override
        public void onError(String placementReferenceId, VungleException exception) {
            Log.e(logTag,"LoadAdCallback onError: " + exception.getMessage());
            if (listener != null) {
                listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    };

    /**
     * Only clicks and errors reach the listener; a start is just logged and the other events do
     * nothing.
     */
    public final PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementReferenceId) {
            Log.d(logTag,"PlayAdCallback - onAdStart" + "\n" + "\tPlacement Reference ID = " + placementReferenceId);
        }

        @Override
        public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {

        }

        @Override
        public void onAdEnd(String placementReferenceId) {

        }

        @Override
        public void onAdClick(String placementReferenceId) {
            if (listener != null) {
                listener.onBannerClicked(logTag);
            }
        }

        @Override
        public void onAdRewarded(String placementReferenceId) {

        }

        @Override
        public void onAdLeftApplication(String placementReferenceId) {

        }

        @Override
        public void onAdViewed(String placementReferenceId) {

        }

        @Override
        public void onError(String placementReferenceId, VungleException exception) {
            // An error after display is still reported through onBannerFailedToLoad with the
            // no-fill code.
            Log.e(logTag,"PlayAdCallback onError: " + exception.getMessage());
            if (listener != null) {
                listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    };
}
