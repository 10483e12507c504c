/*
 * Presents a video ad by forwarding each lifecycle step to the VastViewManager obtained for its
 * VideoVto, always posting the call to the main thread.
 */
package com.calrorel.sdk.domain.presenter.frame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calrorel.sdk.domain.presenter.AbstractViewPresenter;
import com.calrorel.sdk.domain.view.vast.VastViewManager;
import com.calrorel.sdk.model.dto.domain.vto.impl.VideoVto;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

import java.lang.ref.WeakReference;

public final class VideoViewPresenter
        extends AbstractViewPresenter<AbstractAdManager, VideoVto> {

    private VastViewManager viewManager;
    private VideoVto vto;

    public VideoViewPresenter(WeakReference<Context> context, AbstractAdManager adManager, VideoVto vto) {
        super(context, adManager, vto);
        this.vto = vto;
        // The cast requires the fabric to return a VastViewManager for a VideoVto; any other type
        // throws ClassCastException here.
        this.viewManager = (VastViewManager) getManagerFabric().getViewManager(vto);
    }

    @Override
    public void buildAdView() {
        // Posting to the main looper lets callers on any thread trigger view work; posts run in
        // order, so build, prepare and attach called in sequence from one thread run in that
        // sequence.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewManager.initAd();
            }
        });
    }

    @Override
    public void prepareAdView() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewManager.loadAd("");
            }
        });
    }

    @Override
    public void attachAdView() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewManager.showAd();
            }
        });
    }

    /**
     * Exposes the manager so callers can reach it directly; calls made through it this way are not
     * posted to the main thread.
     */
    public VastViewManager getViewManager() {
        return viewManager;
    }
}
