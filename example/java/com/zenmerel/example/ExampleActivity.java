/*
 * Builds a vertical layout and loads ads into it from two SDKs, printing and recording every
 * listener callback. onCreate starts GaltaLin and posts loadGaltaLinAds on the main-thread
 * handler. It then starts AirAds and loads that SDK's banner straight away. loadGaltaLinAds adds
 * the GaltaLin banner and loads a full-screen ad and a rewarded ad, and each of these is shown
 * from its own loaded callback. Every callback goes through print, which appends to the shared
 * callbacks list. onDestroy clears the handler so that the delayed load never runs after the
 * activity is gone.
 */
package com.zenmerel.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.calrorel.sdk.client.AirAds;
import com.calrorel.sdk.client.api.banner.AdView;
import com.calrorel.sdk.client.api.banner.AdViewListener;
import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.domain.enumeration.AdSourceType;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.zenmerel.galtalin.GaltaLin;
import com.zenmerel.galtalin.ads.XmAdView;
import com.zenmerel.galtalin.ads.XmBannerAdListener;
import com.zenmerel.galtalin.ads.XmErrorCode;
import com.zenmerel.galtalin.ads.XmFullScreenAdListener;
import com.zenmerel.galtalin.ads.XmFullScreenAdType;
import com.zenmerel.galtalin.ads.XmFullscreenAd;
import com.zenmerel.galtalin.ads.XmRewardItem;
import com.zenmerel.galtalin.ads.XmRewardedVideoAd;
import com.zenmerel.galtalin.ads.XmRewardedVideoAdListener;
import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An app's part: GaltaLin's banner, full-screen and rewarded ads and an AirAds banner, each callback printed. */
public class ExampleActivity extends Activity {
    /**
     * Public so a host can read the callback lines. A copy-on-write list lets a reader iterate
     * over it while print appends, with no ConcurrentModificationException.
     */
    public final List<String> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread, where views may be
     * added to the layout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each callback line goes both to the list, in arrival order, and to standard output.
     */
    private void print(String line) {
        callbacks.add(line);
        System.out.println(line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the anonymous runnable can capture it and add the GaltaLin views later.
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        GaltaLin.init(getApplication(), "pub-1", "app-1");

        // GaltaLin.init ends in the background and reports nothing, so the app loads GaltaLin's ads a moment later.
        handler.postDelayed(new Runnable() {
            public void run() {
                loadGaltaLinAds(layout);
            }
        }, 2000);

        AirAds.initialize(getApplication(), "pub-1", "app-banner");
        final AdView airBanner = new AdView(this);
        layout.addView(airBanner);
        airBanner.setAdSettings(new AdSettings(AdSourceType.CROSS_PROMO_PLATFORM));
        airBanner.setAdViewListener(new AdViewListener() {
            // showAd is called only from the loaded callback, so the AirAds banner is shown only
            // after a successful load.
            public void onAdViewLoaded(String placementId) { print("AirAds banner: onAdViewLoaded"); airBanner.showAd(); }
            public void onAdViewFailedToLoad(String placementId, AErrorCode errorCode) { print("AirAds banner: onAdViewFailedToLoad " + errorCode); }
            public void onAdViewClicked(String placementId) { print("AirAds banner: onAdViewClicked"); }
            public void onAdViewExpanded(String placementId) { print("AirAds banner: onAdViewExpanded"); }
            public void onAdViewCollapsed(String placementId) { print("AirAds banner: onAdViewCollapsed"); }
        });
        // The AirAds banner loads right after initialize, with no delay, so it is added to the
        // layout first.
        airBanner.loadAd(this);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message on this handler, including the
        // delayed GaltaLin load, so that load never touches the layout of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadGaltaLinAds(LinearLayout layout) {
        XmAdView banner = new XmAdView(this);
        // This runs after onCreate has already added the AirAds banner, so the GaltaLin banner
        // appears below it.
        layout.addView(banner);
        banner.setAdListener(new XmBannerAdListener() {
            public void onBannerLoaded(String adView) { print("GaltaLin banner: onBannerLoaded"); }
            public void onBannerFailedToLoad(String adView, XmErrorCode errorCode) { print("GaltaLin banner: onBannerFailedToLoad " + errorCode); }
            public void onBannerClicked(String adView) { print("GaltaLin banner: onBannerClicked"); }
        });
        banner.loadAd(new XmAdSettings());

        // Final so its own listener can call show on it.
        final XmFullscreenAd fullscreen = new XmFullscreenAd(this);
        fullscreen.setFullScreenAdListener(new XmFullScreenAdListener() {
            // The full-screen ad is shown as soon as it has loaded.
            public void onFullScreenAdLoaded(String adView) { print("GaltaLin full-screen: onFullScreenAdLoaded"); fullscreen.show(); }
            public void onFullScreenAdFailedToLoad(String adView, XmErrorCode errorCode) { print("GaltaLin full-screen: onFullScreenAdFailedToLoad " + errorCode); }
            public void onFullScreenAdShown(String adView) { print("GaltaLin full-screen: onFullScreenAdShown"); }
            public void onFullScreenAdDismissed(String adView) { print("GaltaLin full-screen: onFullScreenAdDismissed"); }
            public void onFullScreenAdClicked(String adView) { print("GaltaLin full-screen: onFullScreenAdClicked"); }
        });
        fullscreen.load(XmFullScreenAdType.FULL_SCREEN_TYPE_DEFAULT);

        final XmRewardedVideoAd rewarded = new XmRewardedVideoAd(this);
        rewarded.setRewardedVideoAdListener(new XmRewardedVideoAdListener() {
            // The rewarded video is likewise shown from its loaded callback, and the reward's
            // amount and type are printed when it is granted.
            public void onRwdVideoLoaded(String adView) { print("GaltaLin rewarded: onRwdVideoLoaded"); rewarded.show(); }
            public void onRwdVideoRewarded(String adView, XmRewardItem item) { print("GaltaLin rewarded: onRwdVideoRewarded " + item.getAmount() + " " + item.getType()); }
            public void onRwdVideoFailedToLoad(String adView, XmErrorCode errorCode) { print("GaltaLin rewarded: onRwdVideoFailedToLoad " + errorCode); }
            public void onRwdVideoOpened(String adView) { print("GaltaLin rewarded: onRwdVideoOpened"); }
            public void onRwdVideoFailedToPlay(String adView, XmErrorCode errorCode) { print("GaltaLin rewarded: onRwdVideoFailedToPlay " + errorCode); }
            public void onRwdVideoClicked(String adView) { print("GaltaLin rewarded: onRwdVideoClicked"); }
            public void onRwdVideoClosed(String adView) { print("GaltaLin rewarded: onRwdVideoClosed"); }
        });
        rewarded.load(new XmAdSettings());
    }
}
