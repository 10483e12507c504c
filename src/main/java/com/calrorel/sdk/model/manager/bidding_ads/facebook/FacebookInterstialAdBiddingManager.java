/*
 * Loads a Facebook Audience Network interstitial from a bid payload and relays its callbacks to a
 * FullscreenAdManager. loadAd builds the ad from the partner JSON's placement, attaches the
 * listener, loads from the bid payload and registers this object as the manager's command
 * listener. presentAdvertisement later shows that same ad, so loadAd must run first, because the
 * ad object only exists after it.
 */
package com.calrorel.sdk.model.manager.bidding_ads.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.listener.domain.ICommandListener;
import com.calrorel.sdk.model.manager.advertisement.fullscreen.FullscreenAdManager;
import com.calrorel.sdk.model.manager.bidding_ads.base.InterstialAdBiddingManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FacebookInterstialAdBiddingManager implements InterstialAdBiddingManager, ICommandListener {
    private InterstitialAd facebookInterstitialAd;
    private FullscreenAdManager fullscreenAdManager;
    private WeakReference<Context> context;

    public FacebookInterstialAdBiddingManager(WeakReference<Context> context, FullscreenAdManager fullscreenAdManager) {
        this.context = context;
        this.fullscreenAdManager = fullscreenAdManager;
    }

    @Override
    public void loadAd(SspPartner partner) throws Exception {
        JSONObject placementInfo = partner.getContentAsJson();
        // getString throws JSONException when "placement" or "payload" is missing, and that
        // happens before setCommandListener runs, so such a partner is never registered with the
        // manager.
        facebookInterstitialAd = new InterstitialAd(context.get(), placementInfo.getString("placement"));
        // The listener is attached before loadAdFromBid so that every load callback is routed to
        // the manager.
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                if (fullscreenAdManager != null) {
                    // For this format the display callback, not the impression callback, drives
                    // onStarted.
                    fullscreenAdManager.onStarted();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                if (fullscreenAdManager != null) {
                    fullscreenAdManager.onClosed();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                if (fullscreenAdManager != null) {
                    // Every Facebook error is reported as NO_FILL, whatever its cause.
                    fullscreenAdManager.onFailed(adError.getErrorMessage(), AErrorCode.NO_FILL);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (fullscreenAdManager != null) {
                    fullscreenAdManager.onLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

                if (fullscreenAdManager != null) {
                    fullscreenAdManager.onClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        facebookInterstitialAd.loadAdFromBid(placementInfo.getString("payload"));
        // showAd shows the partner's interstitial
        fullscreenAdManager.setCommandListener(this);
    }

    @Override
    public void presentAdvertisement(WeakReference<Context> context) {
        // The context argument is unused; the ad created in loadAd is shown.
        facebookInterstitialAd.show();
    }
}
