/*
 * Serves a mediation video slot through a Chartboost interstitial location and turns
 * ChartboostDelegate callbacks into CustomEventVideoListener calls. load starts Chartboost with
 * the app id and signature, turns off auto-caching and installs this adapter's delegate. It then
 * caches the location unless that location is already cached. The static cachedLocations list is
 * shared by every instance and drives the delegate's request and display answers as well as show.
 * A location is added when it caches and removed when its ad is closed or dismissed.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.chartboost;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.Map;

/**
 * Adapter that serves a video slot through a Chartboost interstitial (video) location, on the
 * pattern of the Chartboost interstitial adapter.
 */
public final class CustomEventVideoChartboost extends CustomEventVideo {

    private static final String TAG = "CustomEventVideoChartboost";

    /** Static like the interstitial adapter's list: locations with a cached ad. */
    private static ArrayList<String> cachedLocations = new ArrayList<>();

    private CustomEventVideoListener listener;
    /**
     * Chosen at load and read by show; it stays null until load passes the key check.
     */
    private String location;

    @ProguardTarget
    @Override
    public void load(Context context, CustomEventVideoListener customEventVideoListener, Map<String, Object> localExtras,
                     Map<String, String> serverExtras, XmAdSettings adSettings) {
        this.listener = customEventVideoListener;

        if (hasRequiredParams(serverExtras)) {
            String appId = serverExtras.get("aNAppId");
            String appSignature = serverExtras.get("appSignature");
            // Falls back to "Default" when the server sends no video_location key.
            location = serverExtras.containsKey("video_location") ? serverExtras.get("video_location") : "Default";
            try {
                Chartboost.startWithAppId(context, appId, appSignature);
                // With auto-caching off, only the explicit cacheInterstitial call below fetches an
                // ad.
                Chartboost.setAutoCacheAds(false);
                // The delegate is set through a static call, so the instance that loaded last
                // receives the Chartboost callbacks.
                Chartboost.setDelegate(delegate);

                // An already cached location skips the fetch; the cache callback is invoked
                // directly so the listener still hears onVideoAdLoaded.
                if (cachedLocations.contains(location)) {
                    delegate.didCacheInterstitial(location);
                } else {
                    Chartboost.cacheInterstitial(location);
                }
            } catch (Exception e) {
                // Any exception from the Chartboost calls above is reported as a NETWORK_NO_FILL
                // failure.
                Log.e(TAG, "chartboost video load failed - " + e.toString());
                if (listener != null) {
                    listener.onVideoAdFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
                }
            }
        } else {
            if (listener != null) {
                listener.onVideoAdFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void show() {
        // show checks the shared list, so it can show an ad that another instance cached for the
        // same location.
        if (cachedLocations.contains(location)) {
            Chartboost.showInterstitial(location);
        } else {
            Log.e(TAG, "Tried to show a chartboost video ad before it finished loading. Please try again.");
        }
    }

    @Override
    public void onInvalidate() {
        // Detaching the delegate and dropping the listener stop further Chartboost callbacks from
        // reaching this adapter's listener.
        Chartboost.setDelegate(null);
        delegate = null;
        listener = null;
    }

    @Override
    public void destroy(Context context) {

    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    /**
     * Only the presence of both keys is checked; the values may still be null or empty.
     */
    private boolean hasRequiredParams(Map<String, String> map) {
        return map.containsKey("aNAppId") && map.containsKey("appSignature");
    }

    /**
     * The field initializer runs at construction, so the delegate exists before load, and its
     * callbacks reach whichever listener is set at the time.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            if (listener != null) {
                listener.onVideoAdFailedToLoad(TAG + "::" + error.toString(), XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public boolean shouldRequestInterstitial(String location) {
            // Tells Chartboost to fetch only locations that are not yet in the cached list.
            return !cachedLocations.contains(location);
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            // Display is allowed only for a location that has finished caching.
            return cachedLocations.contains(location);
        }

        @Override
        public void didCacheInterstitial(String location) {
            // The duplicate guard keeps one entry per location, so a single remove clears it.
            if (!cachedLocations.contains(location)) {
                cachedLocations.add(location);
            }
            if (listener != null) {
                listener.onVideoAdLoaded(TAG);
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            if (listener != null) {
                listener.onVideoAdOpened(TAG);
                listener.onVideoAdStartedPlaying(TAG);
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            if (listener != null) {
                listener.onVideoAdClicked(TAG);
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            // Close only drops the cached entry; the listener learns of the end in
            // didDismissInterstitial.
            cachedLocations.remove(location);
        }

        @Override
        public void didDismissInterstitial(String location) {
            cachedLocations.remove(location);
            if (listener != null) {
                // Dismissal is reported as complete and then closed, in that order.
                listener.onVideoAdComplete(TAG);
                listener.onVideoAdClosed(TAG);
            }
        }
    };
}
