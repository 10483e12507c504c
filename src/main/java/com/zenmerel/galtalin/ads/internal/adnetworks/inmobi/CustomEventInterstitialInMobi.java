/*
 * Loads and shows one InMobi interstitial for the mediation layer and relays its events to an
 * interstitial listener. loadInterstitial validates the app id key and the placement id, starts
 * the SDK through initSdk, builds the ad with an anonymous listener, sets the keywords and loads.
 * showInterstitial displays the ad once the SDK reports it ready. The InMobi rewarded and video
 * adapters also call the two static helpers, parsePlacementId and initSdk, so a change to them
 * changes those loads too. onInvalidate only drops the references, and the callbacks go silent
 * once the listener field is null.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.inmobi;

import app.mediation.inmobi.InMobiTargetingMapper;

import android.content.Context;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Loads an InMobi interstitial with the location and keywords of the ad settings, on the pattern
 * of the InMobi banner, and forwards its events to the mediation interstitial listener.
 */
public final class CustomEventInterstitialInMobi extends CustomEventInterstitial {

    public final String tag = CustomEventInterstitialInMobi.class.getSimpleName();
    public InMobiInterstitial interstitial;
    public CustomEventInterstitialListener listener;

    @Override
    @ProguardTarget
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                 Map<String, Object> localExtras, Map<String, String> serverExtras,
                                 XmAdSettings adSettings) {
        this.listener = customEventInterstitialListener;

        // A missing or non-numeric id parses to 0, which fails the check below.
        long placementId = parsePlacementId(serverExtras.get("interstitial_placement_id"));
        // The app id key must be present, but its value is not checked here and goes straight to
        // InMobiSdk.init.
        if (!serverExtras.containsKey("aNAppId") || placementId == 0) {
            if (listener != null) {
                listener.onInterstitialFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        // Runs on each load, before the ad is built, and passes the consent and location.
        initSdk(context, serverExtras.get("aNAppId"), adSettings, tag);

        // The listener goes to the constructor, so it is in place before load is called.
        interstitial = new InMobiInterstitial(context, placementId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad) {
                if (listener != null) {
                    listener.onInterstitialLoaded(tag);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                if (listener != null) {
                    listener.onInterstitialFailedToLoad(tag + "::" + status.getMessage(), XmErrorCode.NETWORK_NO_FILL);
                }
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial ad) {
                if (listener != null) {
                    listener.onInterstitialShown(tag);
                }
            }

            @Override
            public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
                if (listener != null) {
                    listener.onInterstitialClicked(tag);
                }
            }

            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                if (listener != null) {
                    listener.onInterstitialDismissed(tag);
                }
            }
        });
        // Keywords are set after construction and before load, so they apply to this request.
        interstitial.setKeywords(InMobiTargetingMapper.getKeywords(adSettings));
        interstitial.load();
    }

    @Override
    public void showInterstitial() {
        // isReady is false until the load has succeeded, so show never runs on a pending or failed
        // ad.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else {
            // An early show only logs; the listener receives no callback.
            Log.d(tag, "Tried to show an InMobi interstitial ad before it finished loading. Please try again.");
        }
    }

    @Override
    public void onInvalidate() {
        // Only the references are dropped; with listener null, any later SDK callback does
        // nothing.
        interstitial = null;
        listener = null;
    }

    /**
     * 0 when the placement id is missing or not a number.
     */
    static long parsePlacementId(String value) {
        // Long.parseLong throws NumberFormatException for null as well as for text or overflow, so
        // "42" gives 42, while null, "4x" or "99999999999999999999" give 0; a negative number
        // passes through unchanged.
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Starts the SDK with the consent flags, as the InMobi banner does, and hands it the location
     * of the ad settings.
     */
    static void initSdk(Context context, String accountId, XmAdSettings adSettings, String tag) {
        // The consent object gets gdpr_consent_available from the stored acceptance and gdpr as
        // "1" or "0" from the country status; a JSONException only logs and the SDK starts with
        // what was put.
        JSONObject consent = new JSONObject();
        try {
            consent.put("gdpr_consent_available", SharedPrefUtil.getWasGDPRAcceptedStatus(context));
            consent.put("gdpr", SharedPrefUtil.getGDPRCountryStatus(context) ? "1" : "0");
        } catch (JSONException e) {
            Log.d(tag, "InMobi consent - " + e.toString());
        }
        // setLocation is static, so the location is set SDK-wide rather than on one ad, and the
        // latest load's settings apply.
        InMobiSdk.init(context, accountId, consent);
        InMobiSdk.setLocation(InMobiTargetingMapper.getLocation(adSettings));
    }
}
