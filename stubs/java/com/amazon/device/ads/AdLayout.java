/*
 * Stand-in for Amazon Mobile Ads SDK's com.amazon.device.ads.AdLayout (Amazon's banner view).
 * Written from the Amazon banner adapter's calls: a plain view of the given size that, like an SDK
 * with an ad, reports loaded (an image banner) to its listener on the main thread.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.internal.CreativeTypes;
import app.ads.internal.AdSize;
import app.ads.internal.e;
import app.ads.internal.DefaultAdListener;

import org.json.JSONArray;

public class AdLayout extends FrameLayout implements e {

    public final AdSize adSize;
    public DefaultAdListener listener = new DefaultAdListener();
    public boolean autoShow;
    public boolean destroyed;

    public AdLayout(final Context context, final AdSize adSize) {
        super(context);
        this.adSize = adSize;
        setVisibility(View.INVISIBLE);
    }

    public void enableAutoShow() {
        autoShow = true;
    }

    public void setListener(final DefaultAdListener listener) {
        this.listener = listener == null ? new DefaultAdListener() : listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (autoShow) {
                    setVisibility(View.VISIBLE);
                }
                listener.a(AdLayout.this, new CreativeTypes(new JSONArray().put(1007)));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = new DefaultAdListener();
        removeAllViews();
    }
}
