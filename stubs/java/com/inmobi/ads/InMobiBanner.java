/*
 * Stand-in for the InMobi SDK (com.inmobi.ads.InMobiBanner): a banner of one placement that is a
 * plain View. It has an ad for any placement once the SDK is initialised; a tap on it reports a
 * click. Results are posted to the main thread.
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

public class InMobiBanner extends View {

    private final long placementId;
    private BannerAdEventListener listener;
    private String keywords;
    private boolean autoRefresh = true;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(InMobiBanner.this);
                }
            }
        });
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setEnableAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!InMobiSdk.isSDKInitialized()) {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus("SDK not initialized"));
                } else if (placementId <= 0) {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus("Invalid placement id"));
                } else {
                    listener.onAdLoadSucceeded(InMobiBanner.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
