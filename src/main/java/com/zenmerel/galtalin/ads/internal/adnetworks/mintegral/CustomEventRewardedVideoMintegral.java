/*
 * Adapts a third-party rewarded video SDK to the mediation layer's CustomEventRewardedVideo
 * contract. load reads app credentials and a combined placement id from the server extras,
 * initializes the SDK and starts a RewardVideoHandler. The handler's events go to the
 * rewardAdListener field, which forwards load, show, click, close and reward events to the
 * mediation listener kept in listener. show plays only after load has left the handler ready, and
 * onInvalidate detaches both listeners so that later SDK callbacks are dropped.
 */
package com.zenmerel.galtalin.ads.internal.adnetworks.mintegral;

import thirdparty.mediation.sdk.core.AdSdk;
import thirdparty.mediation.sdk.reward.RewardInfo;
import thirdparty.mediation.sdk.reward.RewardVideoHandler;
import thirdparty.mediation.sdk.reward.RewardVideoListener;
import thirdparty.mediation.sdk.reward.SdkFactory;
import thirdparty.mediation.sdk.reward.UnitIds;

import android.content.Context;
import android.util.Log;

import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.zenmerel.galtalin.ads.internal.utils.ProguardTarget;
import com.zenmerel.galtalin.ads.internal.utils.SharedPrefUtil;

import java.util.Map;

public final class CustomEventRewardedVideoMintegral extends CustomEventRewardedVideo {

    /**
     * Mediation callback target, set by load and cleared by onInvalidate; every SDK callback
     * checks it for null before forwarding.
     */
    private CustomEventRewardedVideoListener listener;
    private final String logTag = CustomEventRewardedVideoMintegral.class.getSimpleName();
    private String appId;
    private String appKey;
    private String unitId;
    /**
     * unitId and adId both come from splitting the placement id, and the load and click callbacks
     * are matched against them.
     */
    private String adId;
    private Context appContext;
    /**
     * Publisher id read from aNPubId and passed with unitId to the handler's show call.
     */
    private String pubId;
    private RewardVideoHandler rewardVideoHandler;


    public CustomEventRewardedVideoMintegral() {}


    @ProguardTarget
    @Override
    public void load(
            final Context context,
            CustomEventRewardedVideo.CustomEventRewardedVideoListener customEventRewardedVideoListener,
            Map<String, Object> localExtras,
            Map<String, String> serverExtras,
            XmAdSettings adSettings) {

            this.appContext = context;
            listener = customEventRewardedVideoListener;

            // If any of the four keys is missing, nothing is initialized and the mediation
            // listener gets a no-fill failure at once.
            if (hasRequiredKeys(serverExtras)) {
                appId = serverExtras.get("aNAppId");
                appKey = serverExtras.get("aNAppKey");
                String rwdPlacementIdKey = serverExtras.get("rewarded_placement_id");
                // The placement id must hold at least two underscore-separated parts: "1234_5678"
                // gives unitId "1234" and adId "5678", and any further parts are ignored.
                String[] aNPlacementId = rwdPlacementIdKey.split("_");
                unitId = aNPlacementId[0];
                adId = aNPlacementId[1];
                pubId = serverExtras.get("aNPubId");

                // GDPR status is read but does not change the initialization below
                SharedPrefUtil.getGDPRCountryStatus(appContext).booleanValue();
                SharedPrefUtil.getWasGDPRAcceptedStatus(appContext).booleanValue();

                AdSdk sdk = SdkFactory.getSdk();
                sdk.init(sdk.createConfig(appId, appKey), context);

                rewardVideoHandler = new RewardVideoHandler(appContext, unitId, adId);
                // The listener is attached before load so the load result reaches
                // rewardAdListener.
                rewardVideoHandler.setRewardVideoListener(rewardAdListener);
                rewardVideoHandler.load();


            } else {
                if (listener != null) {
                    listener.onRwdVideoAdFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                }
            }
    }

    @Override
    public void show() {
        System.out.println("*** MIntegral: show");
         // Playback needs a prior load and a ready handler; otherwise only a debug log is written
         // and the mediation listener hears of no failure.
         if(rewardVideoHandler != null && rewardVideoHandler.isReady()){
                rewardVideoHandler.show(unitId, pubId);
         }
         else{
             Log.d(logTag, "Tried to show a mintegral rewarded video ad, but ad was expired. please load ad again.");
         }
    }

    @Override
    public void onInvalidate() {
        // Exceptions from detaching are swallowed so that listener is still cleared below, which
        // turns every later SDK callback into a no-op.
        try {
            if(rewardVideoHandler != null) {
                rewardVideoHandler.setRewardVideoListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        listener = null;
    }


    public final boolean hasRequiredKeys(Map<String, String> serverExtras) {
        return serverExtras.containsKey("aNAppId") &&
                serverExtras.containsKey("aNAppKey") &&
                serverExtras.containsKey("rewarded_placement_id") &&
                serverExtras.containsKey("aNPubId");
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
     * Created during field initialization, so it exists before load attaches it; it reads unitId,
     * adId and listener when each callback fires.
     */
    private RewardVideoListener rewardAdListener = new RewardVideoListener() {
        @Override
        public void onVideoLoaded(UnitIds unitIds) {
            if (listener != null) {
                System.out.println("*** MIntegral: loaded: "+unitIds.getUnitId()+" "+unitIds.getAdId());
                // Load results for other unit or ad ids are ignored, while the load-failed, shown,
                // closed and show-failed callbacks forward without this check.
                if(unitIds.getUnitId().equals(unitId)
                        && unitIds.getAdId().equals(adId)) {
                    listener.onRwdVideoAdLoaded(logTag);
                }
            }
        }

        @Override
        public void onVideoLoadFailed(UnitIds unitIds, String errorMessage) {
            if (listener != null) {
                listener.onRwdVideoAdFailedToLoad(logTag + "::" + errorMessage, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdShown(UnitIds unitIds) {
            if (listener != null) {
                // A single shown event is reported as opened, then as started playing.
                listener.onRwdVideoAdOpened(logTag);
                listener.onRwdVideoAdStartedPlaying(logTag);
            }
        }

        @Override
        public void onAdClicked(UnitIds unitIds) {
            if (listener != null) {
                if(unitIds.getUnitId().equals(unitId)
                        && unitIds.getAdId().equals(adId)) {
                    listener.onRwdVideoAdClicked(logTag);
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
                // Closed is reported before the reward, and a reward is reported only when the SDK
                // marks the view as rewarded.
                listener.onRwdVideoAdClosed(logTag);

                if (mRewardInfo.isRewarded()) {
                    int amount = 0;
                    try {
                        // A non-numeric amount leaves it at 0: "10" gives 10, "ten" gives 0.
                        amount = Integer.parseInt(mRewardInfo.getRewardAmount());
                    } catch (Exception ignored) {
                    }
                    // report the reward to the mediation listener
                    XmRewardItem mReward = new XmRewardItem(mRewardInfo.getRewardName(), amount);
                    listener.onRwdVideoAdComplete(logTag, mReward);
                }
            }
        }

        @Override
        public void onShowFailed(UnitIds unitIds, String errorMessage) {
            if (listener != null) {
                // Show failures drop the SDK's error message, unlike load failures, which append
                // it to the tag after "::".
                listener.onRwdVideoAdFailedToPlay(logTag, XmErrorCode.NETWORK_FAILED_TO_PLAY);
            }
        }


    };

}
