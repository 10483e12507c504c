/*
 * Stand-in for the AppLovin SDK (com.applovin.adview): a banner, a plain View. Loading fetches
 * the zone's next ad and displays it in the view; results are posted to the main thread.
 */
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends View {

    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private boolean destroyed;

    /**
     * The size argument is dropped here, whereas the SDK's view takes its dimensions from it.
     */
    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Any non-empty zone fills here, and a filled ad is reported as displayed at once with no
     * rendering. The click listener is stored but never called, unlike the SDK, which reports taps
     * on the banner.
     */
    public void loadNextAd() {
        AppLovinAdService.load(zoneId, "REGULAR", new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                if (destroyed) {
                    return;
                }
                if (loadListener != null) {
                    loadListener.adReceived(ad);
                }
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (!destroyed && loadListener != null) {
                    loadListener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
