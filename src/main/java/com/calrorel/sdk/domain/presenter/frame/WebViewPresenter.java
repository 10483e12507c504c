/*
 * Presents a web-page ad by forwarding build, prepare and attach to the WebViewManager obtained
 * for its WebPageVto, each posted to the main thread.
 */
package com.calrorel.sdk.domain.presenter.frame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calrorel.sdk.domain.presenter.AbstractViewPresenter;
import com.calrorel.sdk.domain.view.web.WebViewManager;
import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

import java.lang.ref.WeakReference;

public final class WebViewPresenter extends AbstractViewPresenter<AbstractAdManager, WebPageVto> {

    private WebViewManager viewManager;
    private WebPageVto vto;

    public WebViewPresenter(WeakReference<Context> context, AbstractAdManager adManager, WebPageVto vto) {
        super(context, adManager, vto);
        this.vto = vto;
        // The cast requires the fabric to return a WebViewManager for a WebPageVto; otherwise
        // construction throws ClassCastException.
        viewManager = (WebViewManager) getManagerFabric().getViewManager(vto);
    }

    @Override
    public void buildAdView() {
        // A new Handler on the main looper is made per call; runnables posted to it run on the UI
        // thread in the order posted, whatever thread calls this.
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
        // The log line is written immediately on the calling thread, before showAd runs on the
        // main thread.
        Log.d("WorkSourceUtil", "attachAdView: ");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewManager.showAd();
            }
        });
    }

}
