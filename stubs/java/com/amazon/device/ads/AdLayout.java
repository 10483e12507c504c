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
import app.ads.internal.c0;
import app.ads.internal.e;
import app.ads.internal.o1;

import org.json.JSONArray;

public class AdLayout extends FrameLayout implements e {

    public final c0 adSize;
    public o1 listener = new o1();
    public boolean autoShow;
    public boolean destroyed;

    public AdLayout(final Context context, final c0 adSize) {
        super(context);
        this.adSize = adSize;
        setVisibility(View.INVISIBLE);
    }

    public void enableAutoShow() {
        autoShow = true;
    }

    public void setListener(final o1 listener) {
        this.listener = listener == null ? new o1() : listener;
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
        listener = new o1();
        removeAllViews();
    }
}
