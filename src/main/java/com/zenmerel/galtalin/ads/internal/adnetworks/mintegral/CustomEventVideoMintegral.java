/*
 * Adapts a third-party SDK's non-rewarded video format to the mediation layer's CustomEventVideo
 * contract. load takes app credentials and a combined placement id from the server extras,
 * initializes the SDK and starts a VideoHandler. The handler's events go to videoAdListener, which
 * forwards load, show, click, close and failure events to the listener field. show plays only
 * after load has left the handler ready, and onInvalidate detaches both listeners so that later
 * SDK callbacks are ignored.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.mintegral;

import thirdparty.mediation.sdk.core.AdSdk;
import thirdparty.mediation.sdk.reward.RewardInfo;
import thirdparty.mediation.sdk.reward.SdkFactory;
import thirdparty.mediation.sdk.reward.UnitIds;
import thirdparty.mediation.sdk.video.handler.VideoHandler;
import thirdparty.mediation.sdk.video.handler.VideoListener;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;
import com.zenmerel.galtalin.ads.internal.video.CustomEventVideo;

import java.util.Map;

public final class CustomEventVideoMintegral extends CustomEventVideo {
    private Context appContext;
    private CustomEventVideoListener listener;
    private final String logTag = CustomEventVideoMintegral.class.getSimpleName();
    private String appId;
    private String appKey;
    private String unitId;
    /**
     * Second half of the split placement id; unitId and adId together filter the load and click
     * callbacks.
     */
    private String adId;

    private VideoHandler videoHandler;



    public CustomEventVideoMintegral() {}



    @ProguardTarget
    @Override
    public void load(
            final Context context,
            CustomEventVideo.CustomEventVideoListener customEventVideoListener,
            Map<String, Object> localExtras,
            Map<String, String> serverExtras,
            XmAdSettings adSettings)
    {

        this.appContext = context;
        this.listener = customEventVideoListener;

        // Only the app id, app key and video placement id are required, and no publisher id is
        // read for this format; if any key is missing, the load fails at once with no fill.
        if (hasRequiredKeys(serverExtras)) {

            appId = serverExtras.get("aNAppId");
            appKey = serverExtras.get("aNAppKey");
            String aNPlacementId = serverExtras.get("video_placement_id");
            // The value must contain an underscore: "1234_5678" gives unitId "1234" and adId
            // "5678".
            String[] splitPlacementId = aNPlacementId.split("_");
            unitId = splitPlacementId[0];
            adId = splitPlacementId[1];

            // GDPR status is read but does not change the initialization below
            SharedPrefUtil.getGDPRCountryStatus(appContext).booleanValue();
            SharedPrefUtil.getWasGDPRAcceptedStatus(appContext).booleanValue();

            AdSdk sdk = SdkFactory.getSdk();
            // SDK initialization runs on every load, before the handler is created and loaded.
            sdk.init(sdk.createConfig(appId, appKey), context);



            videoHandler = new VideoHandler(appContext, unitId, adId);
            // Attached before load so the load outcome is delivered to videoAdListener.
            videoHandler.setVideoListener(videoAdListener);
            videoHandler.load();



        }
        else
        {
            if (listener != null) {
                listener.onVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

    }



    @Override
    public void show() {
        System.out.println("*** MIntegral: show");
        // Without a prior load, or while the handler is not ready, the call only logs; the
        // mediation listener receives no play failure.
        if (videoHandler != null && videoHandler.isReady()) {

            videoHandler.show();
        }
        else{
            Log.d(logTag, "Tried to show a mintegral video ad, but ad was expired. please load ad again.");
        }
    }

    @Override
    public void onInvalidate() {
        // Any exception while detaching is swallowed so the listener below is still cleared,
        // making later callbacks no-ops.
        try {
            if(videoHandler != null) {
                videoHandler.setVideoListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        listener = null;
    }


    public final boolean hasRequiredKeys(Map<String, String> serverExtras) {
        return serverExtras.containsKey("aNAppId") &&
                serverExtras.containsKey("aNAppKey") &&
                serverExtras.containsKey("video_placement_id");
    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public void destroy(Context context) {

    }

    /**
     * Built at field initialization; it reads unitId, adId and listener at callback time, so it
     * sees the values from the latest load.
     */
    private VideoListener videoAdListener = new VideoListener() {
        @Override
        public void onVideoLoaded(UnitIds unitIds) {
            if (listener != null) {
                System.out.println("*** MIntegral: loaded: "+unitIds.getUnitId()+" "+unitIds.getAdId());
                // Loads for other unit or ad ids are ignored; load failures, shown, closed and
                // show failures are forwarded without this id check.
                if(unitIds.getUnitId().equals(unitId)
                        && unitIds.getAdId().equals(adId)) {
                    listener.onVideoAdLoaded(logTag);
                }

            }
        }

        @Override
        public void onVideoLoadFailed(UnitIds unitIds, String errorMessage) {
            if (listener != null) {
                listener.onVideoAdFailedToLoad(logTag + "::" + errorMessage, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdShown(UnitIds unitIds) {
            if (listener != null) {
                // A single shown event becomes opened followed by started playing.
                listener.onVideoAdOpened(logTag);
                listener.onVideoAdStartedPlaying(logTag);
            }
        }

        @Override
        public void onAdClicked(UnitIds unitIds) {
            if (listener != null) {
                if(unitIds.getUnitId().equals(unitId)
                        && unitIds.getAdId().equals(adId)) {
                    listener.onVideoAdClicked(logTag);
                }
            }
        }

        @Override
        public void onVideoComplete(UnitIds unitIds) {

        }

        @Override
        public void onEndCardShown(UnitIds unitIds) {

        }

        @Override
        public void onLoadStarted(UnitIds unitIds) {

        }

        @Override
        public void onAdClosed(UnitIds unitIds, RewardInfo mRewardInfo) {
            if (listener != null) {
                // The RewardInfo is ignored here and onVideoRewarded below is empty, so this
                // format never reports a reward.
                listener.onVideoAdClosed(logTag);
            }
        }

        @Override
        public void onVideoRewarded(UnitIds unitIds, RewardInfo mRewardInfo) {

        }

        @Override
        public void onShowFailed(UnitIds unitIds, String errorMessage) {
            if (listener != null) {
                // The SDK error text is dropped for show failures, while load failures append it
                // to the tag after "::".
                listener.onVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_FAILED_TO_PLAY);
            }
        }


    };

}
