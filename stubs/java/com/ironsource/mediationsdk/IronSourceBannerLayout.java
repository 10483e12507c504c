/*
 * Stand-in for the ironSource SDK (com.ironsource.mediationsdk): a banner, a plain View. A load
 * reports loaded once the banner unit is initialised; results are posted to the main thread.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    private final ISBannerSize size;
    private BannerListener listener;
    private boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    void load() {
        IronSource.handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (IronSource.isInitialized(IronSource.AD_UNIT.BANNER)) {
                    listener.onBannerAdLoaded();
                } else {
                    listener.onBannerAdLoadFailed(IronSource.notInitialized(IronSource.AD_UNIT.BANNER));
                }
            }
        });
    }

    void destroy() {
        destroyed = true;
        listener = null;
    }
}
