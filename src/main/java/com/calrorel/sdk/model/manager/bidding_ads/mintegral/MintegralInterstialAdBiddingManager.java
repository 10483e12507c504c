/*
 * Loads a Mintegral bidding interstitial for an SSP partner and shows it on request. loadAd reads
 * placement and unit from the partner's JSON, creates the MTGInterstitialHandler with them,
 * attaches the listener and preloads. It then registers this object with the FullscreenAdManager,
 * which later triggers presentAdvertisement. The SDK's callbacks come back through the listener
 * and are forwarded to that same manager.
 */
package com.calrorel.sdk.model.manager.bidding_ads.mintegral;

import android.content.Context;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.manager.advertisement.fullscreen.FullscreenAdManager;
import com.calrorel.sdk.model.manager.bidding_ads.base.InterstialAdBiddingManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class MintegralInterstialAdBiddingManager implements InterstialAdBiddingManager, ICommandListener {

    private WeakReference<Context> context;
    private FullscreenAdManager fullscreenAdManager;
    private String placementId;
    private String unitId;

    private MTGInterstitialHandler interstitialAd;

    public MintegralInterstialAdBiddingManager(WeakReference<Context> context, FullscreenAdManager fullscreenAdManager){
        this.context = context;
        this.fullscreenAdManager = fullscreenAdManager;
    }

    @Override
    public void loadAd(SspPartner sspPartner) throws Exception {
        JSONObject json = sspPartner.getContentAsJson();
        placementId = json.getString("placement");
        unitId = json.getString("unit");

        // The handler takes its ids through this map; a missing placement or unit key makes
        // getString throw before the map is built.
        HashMap map = new HashMap<>();
        map.put("unit_id", unitId);
        map.put(MIntegralConstans.PLACEMENT_ID, placementId);

        interstitialAd = new MTGInterstitialHandler(context.get(), map);
        interstitialAd.setInterstitialListener(mintegralListener);
        // This only fetches the ad; showAd shows it.
        interstitialAd.preload();
        // Registering after the preload starts lets the manager drive showing through
        // presentAdvertisement.
        fullscreenAdManager.setCommandListener(this);
    }

    /**
     * Precondition: loadAd has run, since show is called on the handler it created.
     */
    @Override
    public void presentAdvertisement(WeakReference<Context> context) {
        interstitialAd.show();
    }

    /**
     * Maps SDK events one-to-one onto the manager. Load failures carry the SDK message with
     * NO_FILL, while show failures drop the message and report UNSPECIFIED through onRenderFailed.
     * Each callback skips the call if the manager reference is null.
     */
    private InterstitialListener mintegralListener = new InterstitialListener() {

        @Override
        public void onInterstitialLoadSuccess() {
            if(fullscreenAdManager!=null){
                fullscreenAdManager.onLoaded();
            }
        }

        @Override
        public void onInterstitialLoadFail(String errorMeg) {
            if(fullscreenAdManager!=null){
                fullscreenAdManager.onFailed(errorMeg, AErrorCode.NO_FILL);
            }
        }

        @Override
        public void onInterstitialShowSuccess() {
            if(fullscreenAdManager!=null){
                fullscreenAdManager.onStarted();
            }
        }

        @Override
        public void onInterstitialShowFail(String s) {
            if(fullscreenAdManager!=null){
                fullscreenAdManager.onRenderFailed(AErrorCode.UNSPECIFIED);
            }
        }

        @Override
        public void onInterstitialClosed() {
            if(fullscreenAdManager!=null){
                fullscreenAdManager.onClosed();
            }
        }

        @Override
        public void onInterstitialAdClick() {
            if(fullscreenAdManager!=null){
                fullscreenAdManager.onClicked();
            }
        }
    };
}
