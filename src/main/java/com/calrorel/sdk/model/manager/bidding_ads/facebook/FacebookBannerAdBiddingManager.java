package com.calrorel.sdk.model.manager.bidding_ads.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.manager.advertisement.banner.BannerAdManager;
import com.calrorel.sdk.model.manager.bidding_ads.base.BannerAdBiddingManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Loads a Facebook banner from a bid and forwards its events to the BannerAdManager.
 */
public class FacebookBannerAdBiddingManager implements BannerAdBiddingManager, ICommandListener {
    private AdView facebookAdView;
    private final BannerAdManager bannerAdManager;
    private WeakReference<Context> context;

    public FacebookBannerAdBiddingManager(WeakReference<Context> context, BannerAdManager bannerAdManager) {
        this.context = context;
        this.bannerAdManager = bannerAdManager;
        // The Audience Network SDK is initialised here, when the manager is built, before any
        // loadAd() call.
        AudienceNetworkAds.initialize(context.get());
        AudienceNetworkAds.isInAdsProcess(context.get());
    }

    @Override
    public void loadAd(SspPartner partner) throws Exception {
        // The partner content must hold "placement" and "payload". A missing key makes getString
        // throw JSONException out of loadAd().
        JSONObject placementInfo = partner.getContentAsJson();
        // The banner view receives both the placement id and the bid payload. The payload is also
        // passed to loadAdFromBid below.
        facebookAdView = new AdView(context.get(), placementInfo.getString("placement"), placementInfo.getString("payload"));
        facebookAdView.loadAdFromBid(placementInfo.getString("payload"));
        // showAd presents the partner's banner inside the AdView
        bannerAdManager.setCommandListener(this);
        facebookAdView.setAdListener(new AdListener() {
            /**
             * Method for sdk partners, invoked when an ad has failed to load.
             *
             * @param ad        ad instance.
             * @param adError   error instance.
             * @return void.
             */
            @Override
            public void onError(Ad ad, AdError adError) {

                if (bannerAdManager != null) {
                    // Every Facebook error is reported as NO_FILL, with the SDK message appended.
                    bannerAdManager.onFailed("Facebook ad failed to show. Error message = " + adError.getErrorMessage(), AErrorCode.NO_FILL);
                }
            }

            /**
             * Method for sdk partners, invoked  when an ad is loaded and ready to be displayed.
             *
             * @param ad ad instance.
             * @return void.
             */
            @Override
            public void onAdLoaded(Ad ad) {

                if (bannerAdManager != null) {
                    bannerAdManager.onLoaded();
                }
            }

            /**
             * Method for sdk partner, invoked  when an ad is clicked.
             *
             * @param ad Ad instance.
             * @return void.
             */
            @Override
            public void onAdClicked(Ad ad) {

                if (bannerAdManager != null) {
                    bannerAdManager.onClicked();
                }
            }

            /**
             * Method for sdk partner, invoked when an impression is logged for an ad.
             *
             * @param ad Ad instance.
             * @return void.
             */
            @Override
            public void onLoggingImpression(Ad ad) {

                if (bannerAdManager != null) {
                    // A logged impression is treated as the banner having started.
                    bannerAdManager.onStarted();
                }
            }
        });
    }

    @Override
    public void presentAdvertisement(WeakReference<Context> context) {
        bannerAdManager.getAdView().removeAllViews();
        bannerAdManager.getAdView().addView(facebookAdView);
    }
}
