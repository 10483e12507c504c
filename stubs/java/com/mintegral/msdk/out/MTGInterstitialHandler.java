/*
 * Stand-in for the Mintegral SDK's interstitial (com.mintegral.msdk.out.MTGInterstitialHandler):
 * preload reports loaded on the main thread when a unit id was given. Not the real SDK.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class MTGInterstitialHandler {
    private final Map<?, ?> properties;
    private InterstitialListener listener;

    public MTGInterstitialHandler(Context context, Map properties) {
        this.properties = properties;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (properties != null && properties.get("unit_id") != null) {
                    listener.onInterstitialLoadSuccess();
                } else {
                    listener.onInterstitialLoadFail("no unit id");
                }
            }
        });
    }
}
