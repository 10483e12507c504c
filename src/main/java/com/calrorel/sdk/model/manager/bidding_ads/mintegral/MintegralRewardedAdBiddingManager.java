/*
 * Loads a Mintegral rewarded video for an SSP partner and plays it when asked. loadAd reads
 * placement and unit, builds the MTGRewardVideoHandler, attaches the listener and starts the load.
 * It then registers with the RewardedAdManager so that manager can call presentAdvertisement.
 * Video events, including completion, flow back through the listener to the same manager.
 */
package com.calrorel.sdk.model.manager.bidding_ads.mintegral;

import android.content.Context;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.manager.advertisement.rewarded.RewardedAdManager;
import com.calrorel.sdk.model.manager.bidding_ads.base.RewardedAdBiddingManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MintegralRewardedAdBiddingManager implements RewardedAdBiddingManager, ICommandListener {

    private WeakReference<Context> context;
    private final RewardedAdManager rewardedAdManager;
    private MTGRewardVideoHandler rewardedVideoAd;
    private String placementId;
    private String unitId;

    public MintegralRewardedAdBiddingManager(WeakReference<Context> context, RewardedAdManager rewardedAdManager){
        this.rewardedAdManager = rewardedAdManager;
        this.context = context;
    }

    @Override
    public void loadAd(SspPartner sspPartner) throws JSONException {
        JSONObject json = sspPartner.getContentAsJson();
        placementId = json.getString("placement");
        unitId = json.getString("unit");
        rewardedVideoAd = new MTGRewardVideoHandler(context.get(), placementId, unitId);
        rewardedVideoAd.setRewardVideoListener(listener);
        rewardedVideoAd.loadFormSelfFilling();
        // showAd shows the partner's rewarded video
        rewardedAdManager.setCommandListener(this);
    }

    @Override
    public void presentAdvertisement(WeakReference<Context> context) {
        // Uses the handler from the latest loadAd call, so it must come after loading.
        rewardedVideoAd.show();
    }

    private RewardVideoListener listener = new RewardVideoListener() {

        // Only this callback reports a load to the manager; it also prints both ids to standard
        // output.
        @Override
        public void onVideoLoadSuccess(String s, String s1) {
            if(rewardedAdManager!=null){
                System.out.println("*** MIntegral: loaded: "+s+" "+s1);
                if (s.equals(s) && s1.equals(s1)) {
                    rewardedAdManager.onLoaded();
                }
            }

        }

        // Ignored: the manager hears about a load only once the video itself has loaded.
        @Override
        public void onLoadSuccess(String s, String s1) {

        }

        @Override
        public void onVideoLoadFail(String errorMeg) {
            if(rewardedAdManager!=null){
                rewardedAdManager.onFailed(errorMeg, AErrorCode.NO_FILL);
            }
        }

        @Override
        public void onAdShow() {
            if(rewardedAdManager!=null){
                rewardedAdManager.onStarted();
            }
        }

        // Show failures are dropped, so the manager receives no failure from this path.
        @Override
        public void onShowFail(String s) {

        }

        @Override
        public void onVideoAdClicked(String s, String s1) {
            if(rewardedAdManager!=null){
                rewardedAdManager.onClicked();
            }
        }

        // Completion is forwarded as its own event, separate from the close below.
        @Override
        public void onVideoComplete(String s, String s1) {
            if(rewardedAdManager!=null){
                rewardedAdManager.onCompleted();
            }
        }

        @Override
        public void onEndcardShow(String s, String s1) {

        }

        // Closes are forwarded the same way whatever the boolean and float arguments hold; those
        // values never reach the manager.
        @Override
        public void onAdClose(boolean b, String s, float v) {
            if(rewardedAdManager!=null){
                rewardedAdManager.onClosed();
            }
        }
    };

}
