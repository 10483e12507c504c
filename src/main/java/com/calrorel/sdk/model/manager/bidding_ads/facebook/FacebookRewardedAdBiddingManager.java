/*
 * Loads a Facebook Audience Network rewarded video from a bid payload and relays its callbacks to
 * a RewardedAdManager, which passes them on to the client's RewardedAdListener. loadAd builds the
 * ad from the partner JSON's placement, loads it from the payload and registers this object as the
 * manager's command listener. After onAdLoaded has marked the manager available, the manager's
 * showAd reaches presentAdvertisement here and the video is shown.
 */
package com.calrorel.sdk.model.manager.bidding_ads.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.manager.advertisement.rewarded.RewardedAdManager;
import com.calrorel.sdk.model.manager.bidding_ads.base.RewardedAdBiddingManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookRewardedAdBiddingManager implements RewardedAdBiddingManager, ICommandListener {
    private RewardedVideoAd rewardedVideoAd;
    private final RewardedAdManager rewardedAdManager;
    private WeakReference<Context> context;

    public FacebookRewardedAdBiddingManager(WeakReference<Context> context, RewardedAdManager rewardedAdManager) {
        this.rewardedAdManager = rewardedAdManager;
        this.context = context;
    }

    @Override
    public void loadAd(SspPartner partner) throws JSONException {
        JSONObject placementInfo = partner.getContentAsJson();
        // A missing "placement" or "payload" key throws JSONException before setCommandListener
        // runs, so the manager's command listener stays unchanged.
        rewardedVideoAd = new RewardedVideoAd(context.get(), placementInfo.getString("placement"));
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {

                if (rewardedAdManager != null) {
                    // The manager hands the client a newly built AReward with each completion.
                    rewardedAdManager.onCompleted();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                if (rewardedAdManager != null) {
                    // The impression drives onStarted, which tells the client that the video both
                    // opened and started playing.
                    rewardedAdManager.onStarted();
                }
            }

            @Override
            public void onRewardedVideoClosed() {

                if (rewardedAdManager != null) {
                    rewardedAdManager.onClosed();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                if (rewardedAdManager != null) {
                    // Errors during load or playback all arrive here and are reported as load
                    // failures with NO_FILL. The manager's availability flag is left as it was.
                    rewardedAdManager.onFailed(adError.getErrorMessage(), AErrorCode.NO_FILL);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (rewardedAdManager != null) {
                    // onLoaded marks the manager available, and that flag controls whether showAd
                    // calls presentAdvertisement.
                    rewardedAdManager.onLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

                if (rewardedAdManager != null) {
                    rewardedAdManager.onClicked();
                }
            }
        });
        // Loading starts only after the listener is attached, so no load callback is missed.
        rewardedVideoAd.loadAdFromBid(placementInfo.getString("payload"));
        // showAd shows the partner's rewarded video
        rewardedAdManager.setCommandListener(this);
    }

    @Override
    public void presentAdvertisement(WeakReference<Context> context) {
        // The context argument is unused; this shows the ad built in loadAd.
        rewardedVideoAd.show();
    }
}
