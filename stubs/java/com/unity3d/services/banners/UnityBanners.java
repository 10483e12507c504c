/* Stand-in for Unity Ads 3.x (com.unity3d.services.banners.UnityBanners): once Unity Ads is initialised any placement has a banner, a plain View. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.view.BannerPosition;

public class UnityBanners {

    private static IUnityBannerListener listener;
    private static BannerPosition position = BannerPosition.BOTTOM_CENTER;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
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
                listener.onUnityBannerLoaded(placementId, banner);
            }
        });
    }
}
