/* Stand-in for the Vungle SDK 6.x (com.vungle.warren.Banners): once Vungle is initialised every placement has a banner. */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Banners {

    private static final Set<String> loaded = new HashSet<>();

    public static void loadBanner(final String placementId, final AdConfig.AdSize size,
                                  final LoadAdCallback callback) {
        Vungle.post(new Runnable() {
            @Override
            public void run() {
                // Any placement and size load once Vungle is initialised, with no ad fetched,
                // unlike the Vungle SDK, which can fail to fill.
                if (Vungle.isInitialized()) {
                    loaded.add(placementId + "/" + size);
                    callback.onAdLoad(placementId);
                } else {
                    callback.onError(placementId, new VungleException("Vungle is not initialized"));
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return loaded.contains(placementId + "/" + size);
    }

    public static VungleBanner getBanner(final String placementId, AdConfig.AdSize size,
                                         final PlayAdCallback callback) {
        if (!loaded.remove(placementId + "/" + size)) {
            return null;
        }
        Vungle.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
                callback.onAdViewed(placementId);
            }
        });
        return new VungleBanner(Vungle.appContext, placementId, callback);
    }
}
