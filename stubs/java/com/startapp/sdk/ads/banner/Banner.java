/* Stand-in for the StartApp SDK (com.startapp.sdk.ads.banner.Banner): a plain banner View. */
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Banner extends View {

    private BannerListener listener;

    public Banner(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(Banner.this);
                }
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /** Fetches the banner and makes it visible; reported on the main thread. */
    public void showBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No request is made and nothing is drawn, unlike the real SDK. Every call
                // succeeds, and onFailedToReceiveAd is never called.
                setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onReceiveAd(Banner.this);
                }
            }
        });
    }

    public void hideBanner() {
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onImpression(this);
        }
    }
}
