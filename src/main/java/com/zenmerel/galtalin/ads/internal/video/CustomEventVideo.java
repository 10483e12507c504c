/*
 * Declares what a full-screen video adapter provides: load hands it a listener with local and
 * server extras and settings, show plays the loaded ad, and the remaining methods cover
 * invalidation and lifecycle. The adapter reports back through CustomEventVideoListener, passing
 * its network name in each call.
 */
package com.zenmerel.galtalin.ads.internal.video;

import android.content.Context;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;

import java.util.Map;

/**
 * Base for video custom events of the full-screen ad; the same shape as the rewarded video base.
 */
public abstract class CustomEventVideo {

    @ProguardTarget
    public interface CustomEventVideoListener {

        void onVideoAdLoaded(String networkName);

        void onVideoAdFailedToLoad(String networkName, XmErrorCode xmErrorCode);

        void onVideoAdOpened(String networkName);

        void onVideoAdStartedPlaying(String networkName);

        void onVideoAdFailedToPlay(String networkName, XmErrorCode xmErrorCode);

        void onVideoAdClicked(String networkName);

        void onVideoAdComplete(String networkName);

        void onVideoAdClosed(String networkName);

        void onVideoAdLeftApplication(String networkName);

        void onVideoAdExpiring(String networkName);
    }

    @ProguardTarget
    public abstract void load(Context context,
                              CustomEventVideoListener customEventVideoListener,
                              Map<String, Object> localExtras,
                              Map<String, String> serverExtras,
                              XmAdSettings xmAdSettings);

    @ProguardTarget
    public abstract void show();

    /**
     * In CustomEventVideoMaio this clears the listener, after which engine events are dropped.
     */
    @ProguardTarget
    public abstract void onInvalidate();

    @ProguardTarget
    public abstract void destroy(Context context);

    @ProguardTarget
    public abstract void pause(Context context);

    @ProguardTarget
    public abstract void resume(Context context);
}
