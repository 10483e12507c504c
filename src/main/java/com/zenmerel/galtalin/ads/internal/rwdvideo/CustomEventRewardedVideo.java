/*
 * Defines the abstract contract that a rewarded-video adapter for one network must fulfil. The
 * adapter gets a listener through load and must call it back on load, open, playback, click,
 * leaving the app, close, expiry and completion. It also carries show, invalidate, destroy, pause
 * and resume hooks, and the last three take a Context.
 */
package com.zenmerel.galtalin.ads.internal.rwdvideo;

import android.content.Context;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;

import java.util.Map;

public abstract class CustomEventRewardedVideo {

    /**
     * Every callback names the reporting network, and the two failure callbacks also carry an
     * XmErrorCode.
     */
    @ProguardTarget
    public interface CustomEventRewardedVideoListener {

        void onRwdVideoAdFailedToLoad(String networkName, XmErrorCode xmErrorCode);

        void onRwdVideoAdLoaded(String networkName);

        void onRwdVideoAdOpened(String networkName);

        void onRwdVideoAdStartedPlaying(String networkName);

        void onRwdVideoAdFailedToPlay(String networkName, XmErrorCode xmErrorCode);

        void onRwdVideoAdClicked(String networkName);

        void onRwdVideoAdLeftApplication(String networkName);

        void onRwdVideoAdClosed(String networkName);

        void onRwdVideoAdExpiring(String nwName);

        /**
         * Reports a finished video together with the XmRewardItem to grant.
         */
        void onRwdVideoAdComplete(String networkName, XmRewardItem xmRewardItem);
    }

    /**
     * The two maps differ in value type: callbackParams holds Object values and adParams holds
     * Strings.
     */
    @ProguardTarget
    public abstract void load(Context context,
                              CustomEventRewardedVideoListener customEventRewardedVideoListener,
                              Map<String, Object> callbackParams,
                              Map<String, String> adParams,
                              XmAdSettings xmAdSettings);

    @ProguardTarget
    public abstract void show();

    @ProguardTarget
    public abstract void onInvalidate();

    @ProguardTarget
    public abstract void destroy(Context context);

    @ProguardTarget
    public abstract void pause(Context context);

    @ProguardTarget
    public abstract void resume(Context context);
}
