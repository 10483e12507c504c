/* Stand-in for the myTarget SDK (com.my.target.ads.InterstitialAd): any slot above 0 has a video ad that plays to its end. */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);
        void onNoAd(String reason, InterstitialAd ad);
        void onClick(InterstitialAd ad);
        void onDisplay(InterstitialAd ad);
        void onDismiss(InterstitialAd ad);
        void onVideoCompleted(InterstitialAd ad);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int slotId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = slotId > 0;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onLoad(InterstitialAd.this);
                } else {
                    listener.onNoAd("No ad for slot " + slotId, InterstitialAd.this);
                }
            }
        });
    }

    /** Displays the loaded ad: displayed, video completed, then dismissed by the user. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisplay(InterstitialAd.this);
                }
                if (listener != null) {
                    listener.onVideoCompleted(InterstitialAd.this);
                }
                if (listener != null) {
                    listener.onDismiss(InterstitialAd.this);
                }
            }
        });
    }

    /** Nothing is on screen after show() has run its course, so this only drops a loaded ad. */
    public void dismiss() {
        loaded = false;
    }
}
