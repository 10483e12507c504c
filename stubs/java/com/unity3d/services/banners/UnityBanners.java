/* Stand-in for Unity Ads 3.x (com.unity3d.services.banners.UnityBanners): once Unity Ads is initialised any placement has a banner, a plain View. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.view.BannerPosition;

public class UnityBanners {

    private static IUnityBannerListener listener;
    private static BannerPosition position = BannerPosition.BOTTOM_CENTER;
    /** The banner View most recently handed to a listener, or null once destroyed. */
    private static View bannerView;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    /** Returns the listener currently registered, or null. */
    public static IUnityBannerListener getBannerListener() {
        return listener;
    }

    public static void setBannerPosition(BannerPosition bannerPosition) {
        position = bannerPosition;
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!UnityAds.isInitialized()) {
                    listener.onUnityBannerError("Unity Ads is not initialized");
                    return;
                }
                View banner = new View(activity);
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUnityBannerClick(placementId);
                        }
                    }
                });
                bannerView = banner;
                listener.onUnityBannerLoaded(placementId, banner);
            }
        });
    }

    /** Detaches the last loaded banner from its parent and drops it; does nothing if there is none. */
    public static void destroy() {
        if (bannerView == null) {
            return;
        }
        bannerView.setOnClickListener(null);
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
