/*
 * Static facade over the ad SDK setup. Each method forwards its arguments to
 * XmSdkSetup.getInstance(), so every setting lands on that one shared instance and callers never
 * hold it themselves. Initialization, banner refresh, privacy flags (GDPR, CCPA, limited tracking,
 * COPPA), debug mode and third-party ids all travel this way, and this class keeps no checks or
 * state of its own.
 */
package com.zenmerel.galtalin;

import app.ads.banner.XmSdkSetup;

import android.app.Application;
import android.content.Context;

import com.zenmerel.galtalin.ads.XmBannerRefreshRate;

public class GaltaLin {
    /**
     * Takes the Application rather than an Activity context, and passes the publisher and app ids
     * through unchanged.
     */
    public static void init(Application applicationModel, String pubId, String appId) {
        XmSdkSetup.getInstance().initialize(applicationModel, pubId, appId);
    }

    public static void shouldRefreshBanner(boolean value) {
        XmSdkSetup.getInstance().setBannerAutoRefresh(value);
    }

    /**
     * The enum rate is turned into its raw value with getValue() before forwarding; the setup call
     * takes the value first and the context second.
     */
    public static void setBannerRefreshRate(Context context, XmBannerRefreshRate rate) {
        XmSdkSetup.getInstance().setBannerRefreshTime(rate.getValue(), context);
    }

    public static void updateGDPRSettings(Context context, boolean isSubjectToGDPR, boolean canCollectPersonalInfo) {
        XmSdkSetup.getInstance().setGdprConsent(context, isSubjectToGDPR, canCollectPersonalInfo);
    }

    /**
     * Both flags are forwarded as given, and nothing here derives one from the other.
     */
    public static void updateCCPASettings(Context context, boolean isCaCaliforniaResident, boolean doNotSellPersonalInfo) {
        XmSdkSetup.getInstance().setCcpaConsent(context, isCaCaliforniaResident, doNotSellPersonalInfo);
    }

    public static void setIsLimitedTrackingType(Context context, boolean isLimitedAllow) {
        XmSdkSetup.getInstance().setLimitedTracking(context, isLimitedAllow);
    }

    public static void setIsSubjectOfCoppaRegulations(Context context, boolean isSubject) {
        XmSdkSetup.getInstance().setCoppa(context, isSubject);
    }

    public static void setIsDebugMode(Context context, boolean isDebug) {
        XmSdkSetup.getInstance().setDebugMode(context, isDebug);
    }

    public static void setAppsflyerId(Context context, String id) {
        XmSdkSetup.getInstance().setAppsflyerId(context, id);
    }

    public static void setFirebaseId(Context context, String id) {
        XmSdkSetup.getInstance().setFirebaseId(context, id);
    }

    public static void setFacebookId(Context context, String id) {
        XmSdkSetup.getInstance().setFacebookId(context, id);
    }

    public static void setAnonId(Context context, String id) {
        XmSdkSetup.getInstance().setAnonId(context, id);
    }

    /**
     * Returns the setup instance's value unchanged.
     */
    public static String getAnonId(Context context) {
        return XmSdkSetup.getInstance().getAnonId(context);
    }

}
