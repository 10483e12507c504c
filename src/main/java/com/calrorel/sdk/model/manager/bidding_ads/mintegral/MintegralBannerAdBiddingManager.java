/*
 * Loads a Mintegral header-bidding banner from an SSP partner's JSON content and places it into
 * the host banner container. loadAd reads the placement, unit, size and bid payload, then builds
 * and configures an MTGBannerView. It then starts loading from the bid and registers this object
 * as the command listener, so the ad manager can later call presentAdvertisement to attach the
 * view. The SDK's banner callbacks are forwarded to the same BannerAdManager, so one manager both
 * drives this object and hears its events.
 */
package com.calrorel.sdk.model.manager.bidding_ads.mintegral;

import android.content.Context;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MTGBannerView;
import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.manager.advertisement.banner.BannerAdManager;
import com.calrorel.sdk.model.manager.bidding_ads.base.BannerAdBiddingManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MintegralBannerAdBiddingManager implements BannerAdBiddingManager, ICommandListener {

    /**
     * Held weakly; loadAd dereferences it, so the Context must still be alive when loading starts.
     */
    private WeakReference<Context> context;
    private MTGBannerView adView;
    private String placementId;
    private String unitId;
    private int adWidth;
    private int adHeight;
    private final BannerAdManager bannerAdManager;

    public MintegralBannerAdBiddingManager(WeakReference<Context> context, BannerAdManager bannerAdManager) {
        this.context = context;
        this.bannerAdManager = bannerAdManager;
    }

    @Override
    public void loadAd(SspPartner sspPartner) throws Exception {
        // getString throws JSONException if a key is missing, and parseInt throws
        // NumberFormatException for a non-numeric size such as "320px"; either one leaves loadAd
        // before any view is created.
        JSONObject json = sspPartner.getContentAsJson();
        placementId = json.getString("placement");
        unitId = json.getString("unit");
        adWidth = Integer.parseInt(json.getString("ad_width"));
        adHeight = Integer.parseInt(json.getString("ad_height"));

        adView = new MTGBannerView(context.get());
        adView.init(new BannerSize(5, adWidth, adHeight), placementId, unitId);
        adView.setAllowShowCloseBtn(true);
        adView.setRefreshTime(10);
        adView.setBannerAdListener(mintegralListener);
        adView.loadFromBid(json.getString("payload"));
        // showAd presents the partner's banner inside the AdView
        bannerAdManager.setCommandListener(this);
    }

    /**
     * Created with the instance, so it already exists when loadAd attaches it. Load failure is
     * reported as NO_FILL and an impression as started, while full-screen and leave-app events are
     * dropped.
     */
    private BannerAdListener mintegralListener = new BannerAdListener() {
        @Override
        public void onLoadFailed(String errorMeg) {
            if(bannerAdManager!=null){
                bannerAdManager.onFailed(errorMeg, AErrorCode.NO_FILL);
            }
        }

        @Override
        public void onLoadSuccessed() {
            if(bannerAdManager!=null){
                bannerAdManager.onLoaded();
            }
        }

        @Override
        public void onLogImpression() {
            if(bannerAdManager!=null){
                bannerAdManager.onStarted();
            }
        }

        @Override
        public void onClick() {
            if(bannerAdManager!=null){
                bannerAdManager.onClicked();
            }
        }

        @Override
        public void showFullScreen() {

        }

        @Override
        public void closeFullScreen() {

        }

        @Override
        public void onLeaveApp() {

        }

        @Override
        public void onCloseBanner() {
            if(bannerAdManager!=null){
                bannerAdManager.onClosed();
            }
        }
    };

    @Override
    public void presentAdvertisement(WeakReference<Context> context) {
        // Needs loadAd to have run so that adView exists; clearing the container first leaves the
        // partner banner as its only child.
        bannerAdManager.getAdView().removeAllViews();
        bannerAdManager.getAdView().addView(adView);
    }
}
