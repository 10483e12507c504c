/* Stand-in for the Tappx SDK (com.tappx.sdk.android.TappxBanner): a plain banner View; any app key has a banner. */
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TappxBanner extends View {

    public enum AdSize { SMART_BANNER, BANNER_320x50, BANNER_300x250, BANNER_728x90 }

    private final String appKey;
    private AdSize adSize = AdSize.SMART_BANNER;
    private TappxBannerListener listener;
    private boolean autoRefresh = true;

    public TappxBanner(Context context, String appKey) {
        super(context);
        this.appKey = appKey;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClicked(TappxBanner.this);
                }
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setListener(TappxBannerListener listener) {
        this.listener = listener;
    }

    public void setEnableAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void loadAd() {
        loadAd(new AdRequest());
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Any non-empty app key gets onBannerLoaded and any other gets NO_FILL, with no ad
                // fetched; the request, size and auto-refresh are ignored, unlike the Tappx SDK.
                if (appKey != null && !appKey.isEmpty()) {
                    listener.onBannerLoaded(TappxBanner.this);
                } else {
                    listener.onBannerLoadFailed(TappxBanner.this, TappxAdError.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
