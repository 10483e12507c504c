package com.zenmerel.galtalin.ads.internal.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;

import java.util.Map;

/**
 * This class must be the base class for all the custom event classes used for showing interstitial
 * ad.
 */
@ProguardTarget
public abstract class CustomEventInterstitial {

    /**
     * Callbacks through which a custom event reports load, display and user actions back to
     * mediation. Each passes the reporting network's name.
     */
    @ProguardTarget
    public interface CustomEventInterstitialListener {

        void onInterstitialLoaded(String networkName);

        void onInterstitialFailedToLoad(String networkName, @NonNull XmErrorCode errorCode);

        void onInterstitialShown(String networkName);

        void onInterstitialClicked(String networkName);

        void onInterstitialLeaveApplication(String networkName);

        void onInterstitialDismissed(String networkName);

        void onInterstitialExpiring(String nwName);
    }

    /**
     * Overridden by subclasses to request the third-party ad network SDK to load an interstitial
     * ad.
     */
    @ProguardTarget
    public abstract void loadInterstitial(Context context,
                                          CustomEventInterstitialListener customEventInterstitialListener,
                                          final Map<String, Object> localExtras,
                                          final Map<String, String> serverExtras,
                                          final XmAdSettings adSettings);

    /**
     * Show the interstitial ad if loaded.
     */
    @ProguardTarget
    public abstract void showInterstitial();

    /**
     * Invoked when the mediation framework invalidates its ad adapter.
     * Override this method to cleanup any state specific to the ad network
     * to prevent memory leaks.
     */
    @ProguardTarget
    public abstract void onInvalidate();

}
