/*
 * Loads one InMobi banner for the mediation layer and relays its events to a banner listener.
 * loadBanner validates the app id key and a numeric placement id, and starts the SDK with GDPR
 * consent flags read from shared preferences. It sets the location and keywords derived from the
 * ad settings and loads a banner with auto-refresh off. An anonymous listener reads the
 * bannerListener field at callback time, so clearing that field in onInvalidate silences later
 * events.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.inmobi;

import app.mediation.inmobi.InMobiTargetingMapper;

import android.content.Context;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.CustomEventBanner;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Loads an InMobi banner with the location and keywords of the ad settings, and forwards its load,
 * failure and click events to the mediation banner listener.
 */
public final class CustomEventBannerInMobi extends CustomEventBanner {

    public final String tag = CustomEventBannerInMobi.class.getSimpleName();
    public InMobiBanner banner;
    public CustomEventBannerListener bannerListener;

    @Override
    @ProguardTarget
    public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
                           Map<String, Object> localExtras, Map<String, String> serverExtras,
                           XmAdSettings adSettings) {
        this.bannerListener = customEventBannerListener;

        // Long.parseLong throws NumberFormatException for a null or non-numeric value, so a
        // missing key or "abc" becomes 0 and is rejected below, while "123" gives 123.
        long placementId;
        try {
            placementId = Long.parseLong(serverExtras.get("banner_placement_id"));
        } catch (NumberFormatException e) {
            placementId = 0;
        }
        // 0 also serves as the invalid marker, so a literal "0" placement id is rejected too; both
        // failures report INVALID_DATA.
        if (!serverExtras.containsKey("aNAppId") || placementId == 0) {
            if (bannerListener != null) {
                bannerListener.onBannerFailedToLoad(tag, XmErrorCode.INVALID_DATA);
            }
            return;
        }

        // Consent goes with the SDK start-up: "gdpr" is "1" when the user is in a GDPR country.
        JSONObject consent = new JSONObject();
        // A JSONException only logs, and the SDK starts with whatever flags were put before it.
        try {
            consent.put("gdpr_consent_available", SharedPrefUtil.getWasGDPRAcceptedStatus(context));
            consent.put("gdpr", SharedPrefUtil.getGDPRCountryStatus(context) ? "1" : "0");
        } catch (JSONException e) {
            Log.d(tag, "InMobi consent - " + e.toString());
        }
        // The SDK is started with the consent before any banner is created, on every load.
        InMobiSdk.init(context, serverExtras.get("aNAppId"), consent);
        InMobiSdk.setLocation(InMobiTargetingMapper.getLocation(adSettings));

        banner = new InMobiBanner(context, placementId);
        // With auto-refresh off, the banner keeps the one ad from this load instead of fetching
        // new ones by itself.
        banner.setEnableAutoRefresh(false);
        banner.setKeywords(InMobiTargetingMapper.getKeywords(adSettings));
        banner.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                if (bannerListener != null) {
                    // The InMobiBanner itself is handed over as the view to show.
                    bannerListener.onBannerLoaded(tag, inMobiBanner);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
                if (bannerListener != null) {
                    // The status message is appended to the tag, giving
                    // "CustomEventBannerInMobi::" followed by the message.
                    bannerListener.onBannerFailedToLoad(tag + "::" + status.getMessage(), XmErrorCode.NETWORK_NO_FILL);
                }
            }

            @Override
            public void onAdClicked(InMobiBanner inMobiBanner) {
                if (bannerListener != null) {
                    bannerListener.onBannerClicked(tag);
                }
            }
        });
        banner.load();
    }

    @Override
    public void onInvalidate() {
        if (banner != null) {
            banner.destroy();
        }
        // With the listener cleared, any callback still coming from the SDK is dropped by the null
        // checks above.
        bannerListener = null;
    }
}
