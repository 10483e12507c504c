/*
 * Adapts Chartboost interstitials to the CustomEventInterstitial contract. loadInterstitial reads
 * the app id, signature and location from the server extras, passes stored GDPR and CCPA consent
 * to Chartboost, starts the SDK and asks it to cache an ad; showInterstitial later plays that ad.
 * Chartboost reports back through the delegate field, which turns SDK callbacks into listener
 * calls. A static list of locations holding a ready ad is shared by every instance of this class:
 * a successful cache adds the location, a close or dismiss removes it, and the list gates both
 * showing and re-requesting. loadInterstitial must run before showInterstitial, since show reads
 * the location that load sets.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.chartboost;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.interstitial.CustomEventInterstitial;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Privacy.model.CCPA;
import com.chartboost.sdk.Privacy.model.GDPR;

import java.util.ArrayList;
import java.util.Map;

public final class CustomEventInterstitialChartboost extends CustomEventInterstitial  {

    private static final String TAG = "CustomEventInterstitialChartboost";

    /**
     * Locations with a ready ad. The list is static, so it outlives each adapter instance, and a
     * later load for the same location reports success at once.
     */
    private static ArrayList<String> cachedLocations = new ArrayList<>();


    /**
     * The listener is cleared by onInvalidate, which is why every callback checks it for null.
     */
    private CustomEventInterstitialListener listener;
    private Context context;

    private String appSignature;
    private String appId;
    private String location;



    @ProguardTarget
    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras,
                                 Map<String, String> serverExtras, XmAdSettings adSettings) {
        this.context = context;
        this.listener = customEventInterstitialListener;

        // Without both keys no SDK call is made, and the load fails at once with NETWORK_NO_FILL.
        if (hasRequiredParams(serverExtras)) {
            appId = serverExtras.get("aNAppId");
            appSignature = serverExtras.get("appSignature");
            // When the location key is absent, the ad is cached under the location Default.
            if(serverExtras.containsKey("")) {
                location = serverExtras.get("");
            }else{
                location = "Default";
            }
            try {

                // Each flag is unboxed with booleanValue, so a null Boolean here would throw and
                // end up in the catch below as a failed load.
                boolean isGDPRCountry = SharedPrefUtil.getGDPRCountryStatus(this.context).booleanValue();
                boolean wasGDPRAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context).booleanValue();
                boolean isCCPACountry = SharedPrefUtil.getCCPACountryStatus(this.context).booleanValue();
                boolean wasCCPAAccepted = SharedPrefUtil.getWasCCPAAcceptedStatus(this.context).booleanValue();

                // Consent is full unless the user is in a regulated region and has not accepted.
                // For example, isGDPRCountry true and wasGDPRAccepted false gives NON_BEHAVIORAL,
                // while isGDPRCountry false gives BEHAVIORAL whatever was accepted. CCPA follows
                // the same rule with opt-in or opt-out of sale.
                Chartboost.addDataUseConsent(context, new GDPR(!isGDPRCountry || wasGDPRAccepted ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
                Chartboost.addDataUseConsent(context, new CCPA(!isCCPACountry || wasCCPAAccepted ? CCPA.CCPA_CONSENT.OPT_IN_SALE : CCPA.CCPA_CONSENT.OPT_OUT_SALE));

                Chartboost.setDelegate(new ChartboostDelegate() {
                    @Override
                    public void didInitialize() {
                        super.didInitialize();
                    }
                });

                // Auto caching is turned off right after start, so ads are cached only through the
                // explicit cacheInterstitial call below. The adapter's delegate is installed last
                // and replaces the one set just above.
                Chartboost.startWithAppId(context, appId, appSignature);
                Chartboost.setAutoCacheAds(false);
                Chartboost.setLoggingLevel(CBLogging.Level.ALL);
                Chartboost.setDelegate(delegate);


                // A location already in the list counts as loaded: the success callback is invoked
                // directly, so the listener gets onInterstitialLoaded without a new request.
                if(cachedLocations.contains(location)){
                    delegate.didCacheInterstitial(location);
                }else{
                    Chartboost.cacheInterstitial(location);
                }
            }catch(Exception e){
                Log.e(TAG, "chartboost interstitial load failed - "+e.toString());
                if(listener != null){
                    listener.onInterstitialFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
                }
            }
        } else {

            if(listener != null){
                listener.onInterstitialFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }


    @Override
    public void showInterstitial() {

        // Only a location whose cache callback has arrived is shown. Otherwise the call only logs,
        // and the listener is not told.
        if(cachedLocations.contains(location)){
            Chartboost.showInterstitial(location);
        }else{
            Log.e(TAG, "Tried to show a chartboost interstitial ad before it finished loading. Please try again.");
        }
    }

    @Override
    public void onInvalidate() {
        // Detaching the delegate and dropping the listener keeps later SDK callbacks from reaching
        // a discarded listener.
        Chartboost.setDelegate(null);
        delegate = null;
        listener = null;
    }

    private boolean hasRequiredParams(Map<String, String> map) {return map.containsKey("aNAppId") && map.containsKey("appSignature");
    }


    /**
     * Bridges Chartboost callbacks to the listener and keeps cachedLocations in step with each
     * ad's lifecycle.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didInitialize() {
            Log.d(TAG, "chartboost interstitial ad initialized.");
        }

        @Override
        public void didFailToLoadInterstitial(String location,
                                              CBError.CBImpressionError error) {
            Log.e(TAG,
                    "chartboost interstitial ad failed to load."
            + error.toString());
            if(listener != null){
                // The SDK error text is appended to the tag, so the listener sees the cause.
                listener.onInterstitialFailedToLoad(TAG+"::"+error.toString(), XmErrorCode.NETWORK_NO_FILL);
            }
        }


        @Override
        public boolean shouldRequestInterstitial(String location) {

            Log.d(TAG, "chartboost shouldRequestInterstitial - location: " + location);

            //bool to check if an ad has been loaded for this location already
            boolean cached = cachedLocations.contains(location);

            // A request is declined when the location already holds a cached ad, so each location
            // keeps at most one ad.
            return !cached;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {

            Log.d(TAG, "chartboost shouldDisplayInterstitial - location: " + location);

            //bool to check if an ad has been loaded for this location already
            boolean cached = cachedLocations.contains(location);

            // Display is allowed only for a location recorded as cached.
            return cached;
        }


        @Override
        public void didCacheInterstitial(String location) {
            Log.d(TAG, "chartboost interstitial ad loaded successfully.");

            //check if there's not already a value stored for this location
            if(!cachedLocations.contains(location)){
                //add to array
                cachedLocations.add(location);
            }

            if(listener != null){
                listener.onInterstitialLoaded(TAG);
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            Log.d(TAG, "chartboost interstitial ad shown.");

            if(listener != null){
                listener.onInterstitialShown(TAG);
            }
        }



        @Override
        public void didClickInterstitial(String location) {
            Log.d(TAG, "chartboost interstitial ad clicked.");

            if(listener != null){
                listener.onInterstitialClicked(TAG);
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            Log.d(TAG, "chartboost interstitial ad closed.");

            //remove from locations array
            if(cachedLocations.contains(location)){
                cachedLocations.remove(location);
            }
        }

        @Override
        public void didDismissInterstitial(String location) {

            Log.d(TAG, "chartboost interstitial ad dismissed.");

            //remove from locations array
            if(cachedLocations.contains(location)){
                cachedLocations.remove(location);
            }

            if(listener != null){
                listener.onInterstitialDismissed(TAG);
            }
        }


    };
}
