/*
 * Adapts Chartboost rewarded videos to the CustomEventRewardedVideo contract, using the same flow
 * as the interstitial adapter. load takes the app id, signature and rewarded_video_location from
 * the server extras, applies stored privacy consent, starts the SDK and caches a video, and show
 * plays it. The delegate field forwards open, click, close and completion events to the listener,
 * and it passes the network's reward amount on completion. A static list of cached locations,
 * shared by every instance of this class, decides whether show plays anything and whether a load
 * can report success without a network request.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.chartboost;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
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

public final class CustomEventRewardedVideoChartboost  extends CustomEventRewardedVideo {

    private static final String TAG = "CustomEventRewardedVideoChartboost";

    /**
     * Locations with a cached rewarded video. The list lives for the whole process and is kept
     * separate from the interstitial adapter's list.
     */
    private static ArrayList<String> cachedLocations = new ArrayList<>();

    /**
     * The listener is nulled by onInvalidate, so each callback guards against null.
     */
    private CustomEventRewardedVideoListener listener;

    private Context context;

    private String appSignature;
    private String appId;
    private String location;



    @ProguardTarget
    @Override
    public void load(Context context, CustomEventRewardedVideoListener customEventRewardedVideoListener, Map<String, Object> localExtras,
                     Map<String, String> serverExtras, XmAdSettings adSettings) {
        this.context = context;
        this.listener = customEventRewardedVideoListener;

        // If the app id or the signature is missing, the load fails with NETWORK_NO_FILL before
        // any SDK call.
        if (hasRequiredParams(serverExtras)) {
            appId = serverExtras.get("aNAppId");
            appSignature = serverExtras.get("appSignature");
            // If rewarded_video_location is not supplied, the video is cached under the location
            // Default.
            if(serverExtras.containsKey("rewarded_video_location")) {
                location = serverExtras.get("rewarded_video_location");
            }else{
                location = "Default";
            }
            try {


                // The flags are unboxed with booleanValue, so a null value here would throw and be
                // reported through the catch as a failed load.
                boolean isGDPRCountry = SharedPrefUtil.getGDPRCountryStatus(this.context).booleanValue();
                boolean wasGDPRAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context).booleanValue();
                boolean isCCPACountry = SharedPrefUtil.getCCPACountryStatus(this.context).booleanValue();
                boolean wasCCPAAccepted = SharedPrefUtil.getWasCCPAAcceptedStatus(this.context).booleanValue();


                // Behavioral consent and opt-in to sale apply unless the user is in the region and
                // has not accepted. For example, isCCPACountry true with wasCCPAAccepted false
                // gives OPT_OUT_SALE.
                Chartboost.addDataUseConsent(context, new GDPR(!isGDPRCountry || wasGDPRAccepted ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
                Chartboost.addDataUseConsent(context, new CCPA(!isCCPACountry || wasCCPAAccepted ? CCPA.CCPA_CONSENT.OPT_IN_SALE : CCPA.CCPA_CONSENT.OPT_OUT_SALE));

                Chartboost.setDelegate(new ChartboostDelegate() {
                    @Override
                    public void didInitialize() {
                        super.didInitialize();
                    }
                });

                // Auto caching is disabled after start, so only the explicit cacheRewardedVideo
                // call below fetches videos. The adapter's own delegate then replaces the
                // temporary one.
                Chartboost.startWithAppId(context, appId, appSignature);
                Chartboost.setAutoCacheAds(false);
                Chartboost.setLoggingLevel(CBLogging.Level.ALL);
                Chartboost.setDelegate(delegate);


                // A location already cached is reported as loaded straight away through the
                // delegate, so the listener still receives onRwdVideoAdLoaded.
                if(cachedLocations.contains(location)){
                    delegate.didCacheRewardedVideo(location);
                }else{
                    Chartboost.cacheRewardedVideo(location);
                }
            }catch(Exception e){
                Log.e(TAG, "chartboost rewarded video load failed - "+e.toString());
                if(listener != null){
                    listener.onRwdVideoAdFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
                }
            }
        } else {

            if(listener != null){
                listener.onRwdVideoAdFailedToLoad(TAG, XmErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void show() {
        // A video plays only for a location recorded as cached; otherwise this just logs an error.
        if(cachedLocations.contains(location)){
            Chartboost.showRewardedVideo(location);
        }else{
            Log.e(TAG, "Tried to show a chartboost rewarded ad before it finished loading. Please try again.");
        }
    }


    /**
     * No per-instance resources are held, so destroy, pause and resume do nothing.
     */
    @Override
    public void destroy(Context context) {

    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void onInvalidate() {
        // Detaching the delegate and the listener stops SDK callbacks from reaching an invalidated
        // adapter.
        Chartboost.setDelegate(null);
        delegate = null;
        listener = null;
    }


    private boolean hasRequiredParams(Map<String, String> map) {return map.containsKey("aNAppId") && map.containsKey("appSignature");
    }


    /**
     * Maps Chartboost rewarded-video callbacks onto the listener and updates the shared
     * cachedLocations list.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {

        @Override
        public void didFailToLoadRewardedVideo(String location,
                                               CBError.CBImpressionError error) {
            Log.e(TAG,
                    "chartboost rewarded video ad failed to load."
                            + error.toString());
            if(listener != null){
                listener.onRwdVideoAdFailedToLoad(TAG+"::"+error.toString(), XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {

            Log.d(TAG, "chartboost rewarded video shouldDisplayRewardedVideo - location: " + location);

            //bool to check if an ad has been loaded for this location already
            boolean cached = cachedLocations.contains(location);

            // The SDK shows the video only when the location is in the cached list.
            return cached;
        }


        @Override
        public void didCacheRewardedVideo(String location) {
            Log.d(TAG, "chartboost rewarded video  ad loaded successfully.");

            //check if there's not already a value stored for this location
            if(!cachedLocations.contains(location)){
                //add to array
                cachedLocations.add(location);
            }

            if(listener != null){
                listener.onRwdVideoAdLoaded(TAG);
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            Log.d(TAG, "chartboost rewarded video ad shown.");
            if(listener != null){
                listener.onRwdVideoAdOpened(TAG);
            }
        }

        @Override
        public void willDisplayVideo(String location) {
            Log.d(TAG, "chartboost rewarded video ad display.");
        }


        @Override
        public void didClickRewardedVideo(String location) {
            Log.d(TAG, "chartboost rewarded video ad clicked.");
            if(listener != null){
                listener.onRwdVideoAdClicked(TAG);
            }
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Log.d(TAG, "chartboost rewarded video ad closed.");
            //remove from locations array
            if(cachedLocations.contains(location)){
                cachedLocations.remove(location);
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {

            Log.d(TAG, "chartboost rewarded video ad dismissed.");

            //remove from locations array
            if(cachedLocations.contains(location)){
                cachedLocations.remove(location);
            }

            if(listener != null){
                listener.onRwdVideoAdClosed(TAG);
            }
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {

            Log.d(TAG, "chartboost rewarded video ad complete.");

            //remove from locations array
            if(cachedLocations.contains(location)){
                cachedLocations.remove(location);
            }

            if(listener != null) {

                XmRewardItem rewardItem = new XmRewardItem("", reward);

                listener.onRwdVideoAdComplete(TAG, rewardItem);
            }
        }
    };
}
