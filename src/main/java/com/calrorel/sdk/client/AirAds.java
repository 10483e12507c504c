/*
 * Exposes static calls that each forward straight to the single InitializationManager from
 * getInstance. The SDK is set up, and its consent, COPPA, ad tracking and debug settings are
 * changed, through this one class, which keeps no state of its own.
 */
package com.calrorel.sdk.client;

import android.app.Application;

import com.calrorel.sdk.client.init.InitializationManager;
import com.calrorel.sdk.domain.enumeration.AdTrackingType;
import com.calrorel.sdk.domain.enumeration.COPPARegulationsType;
import com.calrorel.sdk.domain.enumeration.GDPRApplicationType;
import com.calrorel.sdk.domain.enumeration.GDPRConsentType;

public final class AirAds {
    /**
     * Same as the four-argument form, with userId passed as null.
     */
    public static synchronized void initialize(Application application, String appId, String appKey) {
        initialize(application, appId, appKey, null);
    }

    /**
     * The synchronized methods here lock on the AirAds class, so no two of them run at the same
     * time.
     */
    public static synchronized void initialize(Application application, String appId, String appKey, String userId) {
        InitializationManager.getInstance().setupSdk(application, appId, appKey, userId);
    }

    public static synchronized void setGdprConsent(GDPRConsentType type) {
        InitializationManager.getInstance().setGdprConsent(type);
    }

    public static synchronized void setDebugMode(boolean enabled) {
        InitializationManager.getInstance().setDebugMode(enabled);
    }

    public static synchronized void setCoppaRegulations(COPPARegulationsType type) {
        InitializationManager.getInstance().setCoppaRegulationsUsed(type);
    }

    public static synchronized void setAdTrackingType(AdTrackingType type) {
        InitializationManager.getInstance().setAdTrackingType(type);
    }

    public static synchronized void setGDPRApplying(GDPRApplicationType type) {
        InitializationManager.getInstance().setGdprApplyingType(type);
    }

    /**
     * Unlike the setters above, setAnonId and setRequestId take no class lock and can run
     * alongside the other calls.
     */
    public static void setAnonId(String anonId) {
        InitializationManager.getInstance().setAnonId(anonId);
    }

    public static void setRequestId(String requestId) {
        InitializationManager.getInstance().setRequestId(requestId);
    }
}
