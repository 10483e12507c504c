/* Stand-in for the Tappx SDK (com.tappx.sdk.android.TappxInterstitial): any app key has an interstitial. */
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TappxInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appKey;
    private TappxInterstitialListener listener;
    private boolean ready;

    public TappxInterstitial(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(new AdRequest());
    }

    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Ready for any non-empty app key without fetching an ad, unlike the Tappx SDK.
                ready = appKey != null && !appKey.isEmpty();
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onInterstitialLoaded(TappxInterstitial.this);
                } else {
                    listener.onInterstitialLoadFailed(TappxInterstitial.this, TappxAdError.NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad, which the user then closes: shown, then dismissed. */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        // Both callbacks are posted together with nothing on screen, and onInterstitialClicked is
        // never called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialShown(TappxInterstitial.this);
                }
                if (listener != null) {
                    listener.onInterstitialDismissed(TappxInterstitial.this);
                }
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
