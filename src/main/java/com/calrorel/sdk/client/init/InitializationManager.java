package com.calrorel.sdk.client.init;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.calrorel.sdk.domain.enumeration.AdTrackingType;
import com.calrorel.sdk.domain.enumeration.COPPARegulationsType;
import com.calrorel.sdk.domain.enumeration.GDPRApplicationType;
import com.calrorel.sdk.domain.enumeration.GDPRConsentType;
import com.calrorel.sdk.model.manager.bidding_ads.base.PartnersBiddingInfoRetriever;
import com.calrorel.sdk.model.util.common.DeviceUtils;
import com.calrorel.sdk.model.util.provider.PrefUtil;

import java.lang.ref.WeakReference;

/**
 * Holds the SDK-wide setup state and privacy settings.
 */
public final class InitializationManager {

    /**
     * Holds the fully qualified class name.
     */
    private static final String TAG = InitializationManager.class.getCanonicalName();

    /**
     * Stays null until setupSdk runs. The weak reference lets the Application be collected.
     */
    private WeakReference<Context> context;
    /**
     * Until the setters are called, consent is REJECTED, COPPA is NOT_SUBJECT, tracking is
     * UNLIMITED and GDPR is NOT_APPLY.
     */
    private GDPRConsentType gdprConsent = GDPRConsentType.REJECTED;
    private COPPARegulationsType useCoppaRegulations = COPPARegulationsType.NOT_SUBJECT;
    private AdTrackingType adTrackingType = AdTrackingType.UNLIMITED;
    private GDPRApplicationType gdprApplyingType = GDPRApplicationType.NOT_APPLY;

    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the
     * lock.
     */
    private static volatile InitializationManager instance;
    private static final Object LOCKER = new Object();

    private PartnersBiddingInfoRetriever partnersBiddingInfoRetriever;
    private boolean isDebugMode;

    private InitializationManager() {
    }

    public static InitializationManager getInstance() {

        // Double-checked locking takes the lock only while no instance exists.
        if (instance == null) {

            synchronized (LOCKER) {

                // Re-checked under the lock so that two racing threads still create only one
                // instance.
                if (instance == null) {
                    instance = new InitializationManager();
                }
            }
        }

        return instance;
    }

    /**
     * Sets up Calrorel SDK with publisher details
     */
    public void setupSdk(Application application, String pubId, String appId, String supplierToken) {
        // The context must be set before setupDeviceId and the preference writes, because both
        // read it.
        context = new WeakReference<>(application);
        partnersBiddingInfoRetriever = new PartnersBiddingInfoRetriever(context);
        // Starts the device id lookup in the background, while the publisher details below are
        // written right away.
        setupDeviceId();
        savePublisherDetails(application, pubId, appId, supplierToken);
    }

    /**
     * Sets up Calrorel SDK with publisher details
     */
    public void setupSdk(Application application, String pubId, String appId) {
        // The supplier token is written as null.
        setupSdk(application, pubId, appId, null);
    }

    /**
     * Load and cache device ID
     */
    private void setupDeviceId() {
        if (PrefUtil.readPrefs(context, "A_DEVICE_ID") == "DEFAULT_VALUE") {
            // The identifier lookup runs on the thread-pool executor, off the calling thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... params) {
                    // The weak context may already have been cleared when this background task
                    // runs.
                    String deviceId = DeviceUtils.getDeviceIdentifier(context.get());
                    PrefUtil.writePrefs(context, "A_DEVICE_ID", deviceId);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Stores publisher details in preferences
     */
    private void savePublisherDetails(Context context, String pubId, String appId, String supplierToken) {
        // Wraps the Application passed in, not the context field.
        WeakReference<Context> weakReference = new WeakReference<>(context);
        PrefUtil.writePrefs(weakReference, "A_PUB_ID", pubId);
        PrefUtil.writePrefs(weakReference, "A_APP_ID", appId);
        PrefUtil.writePrefs(weakReference, "A_SUPPLIER_TOKEN", supplierToken);
    }

    /**
     * Sets the user's GDPR consent status.
     *
     * @param gdprConsent {@link GDPRConsentType}
     */
    public void setGdprConsent(GDPRConsentType gdprConsent) {
        this.gdprConsent = gdprConsent;
    }

    /**
     * Gets the participation status of the user in the GDPR consent process.
     *
     * @return , {@link GDPRConsentType}
     */
    public GDPRConsentType getGdprConsent() {
        return gdprConsent;
    }

    /**
     * Sets whether the data is to be treated as subject to COPPA.
     *
     * @param coppaRegulations {@link COPPARegulationsType}
     */
    public void setCoppaRegulationsUsed(COPPARegulationsType coppaRegulations) {
        this.useCoppaRegulations = coppaRegulations;
    }

    /**
     * Gets global flag settings for COPPA subject treatment
     *
     * @return , {@link COPPARegulationsType}
     */
    public COPPARegulationsType getCoppaRegulationsUsed() {
        return useCoppaRegulations;
    }

    /**
     * Sets the level of ad tracking limitation
     *
     * @param trackingLevel , {@link AdTrackingType}
     */
    public void setAdTrackingType(AdTrackingType trackingLevel) {
        this.adTrackingType = trackingLevel;
    }

    /**
     * Gets the level of ad tracking limitation
     *
     * @return , {@link AdTrackingType}
     */
    public AdTrackingType getAdTrackingType() {
        return adTrackingType;
    }

    /**
     * Sets whether GDPR applies.
     *
     * @param gdprApplicationType , {@link GDPRApplicationType}
     */
    public void setGdprApplyingType(GDPRApplicationType gdprApplicationType) {
        this.gdprApplyingType = gdprApplicationType;
    }

    /**
     * Gets the {@link GDPRApplicationType}
     *
     * @return , {@link GDPRApplicationType}
     */
    public GDPRApplicationType getGdprApplyingType() {
        return gdprApplyingType;
    }

    /**
     * Gets the {@link PartnersBiddingInfoRetriever}
     */
    public PartnersBiddingInfoRetriever getPartnersBiddingInfoRetriever() {
        return partnersBiddingInfoRetriever;
    }

    /**
     * Sets the {@link PartnersBiddingInfoRetriever}
     */
    public void setPartnersBiddingInfoRetriever(PartnersBiddingInfoRetriever partnersBiddingInfoRetriever) {
        this.partnersBiddingInfoRetriever = partnersBiddingInfoRetriever;
    }

    /**
     * Determines the debug mode of the application
     *
     * @return debug boolean
     */
    public boolean isDebugMode() {
        return isDebugMode;
    }

    /**
     * Sets the debug mode of the application
     */
    public void setDebugMode(boolean debug) {
        isDebugMode = debug;
    }

    public void setAnonId(String anonId) {
        // This writes through the context field, which stays null until setupSdk has run.
        PrefUtil.writePrefs(context, "ANON_ID", anonId);
    }

    public void setRequestId(String requestId) {
        // This writes through the context field, which stays null until setupSdk has run.
        PrefUtil.writePrefs(context, "REQUEST_ID", requestId);
    }
}
