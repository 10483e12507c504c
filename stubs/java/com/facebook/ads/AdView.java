/*
 * Stand-in for Facebook Audience Network (com.facebook.ads): a banner view loaded from a bid or,
 * with a size, from its placement alone. It always has an ad for a non-empty placement id (and bid,
 * when loaded from one); once loaded it logs its impression. The
 * results are posted to the main thread, so a listener set right after the load still hears them.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class AdView extends View implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, String bidPayload) {
        super(context);
        this.placementId = placementId;
    }

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(placementId);
    }

    public void loadAdFromBid(String bidPayload) {
        load(bidPayload);
    }

    private void load(final String bidPayload) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(bidPayload)) {
                    listener.onError(AdView.this, new AdError(1002, "Invalid placement or bid"));
                } else {
                    listener.onAdLoaded(AdView.this);
                    listener.onLoggingImpression(AdView.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
