/*
 * A view manager for web-page ads that chooses between banner and fullscreen presentation and
 * passes each event callback on to the AbstractAdManager it was built with. loadAd starts either
 * the fullscreen activity or a BannerViewManager and hands itself over by weak reference. The
 * chosen presenter then calls presentAdvertisement to register itself, and showAd forwards to it
 * after that. The constructor prepares a Looper on the calling thread if that thread has none.
 */
package com.calrorel.sdk.domain.view.web;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.calrorel.sdk.domain.view.AbstractViewManager;
import com.calrorel.sdk.domain.view.BasicStaticAdActivity;
import com.calrorel.sdk.domain.view.ViewManager;
import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

import java.lang.ref.WeakReference;

public final class WebViewManager extends AbstractViewManager {

    private WeakReference<Context> context;
    private WebPageVto webVto;
    private AbstractAdManager manager;
    private ViewManager finalViewManager;

    public WebViewManager(WeakReference<Context> context, WebPageVto vto, AbstractAdManager manager){
        this.context = context;
        this.webVto = vto;
        this.manager = manager;

        // Looper.prepare throws if the thread already has a Looper, hence the check; preparing one
        // lets Looper-bound Android objects such as a Handler be created on a background calling
        // thread.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    public WeakReference<Context> getContext() {
        return context;
    }

    public void setContext(WeakReference<Context> context) {
        this.context = context;
    }

    public WebPageVto getWebVto() {
        return webVto;
    }

    public void setWebVto(WebPageVto webVto) {
        this.webVto = webVto;
    }


    @Override
    public void initAd() {
        Log.v("API_A", "initAd: " + WebViewManager.class.getSimpleName());
    }

    @Override
    public void loadAd(String content) {
        // Ad format ordinal 0 shows a banner, ordinal 1 a fullscreen static ad.
        switch (webVto.getAdFormat().ordinal()){
            case 1:
                // This manager is passed only by weak reference, so the caller must keep it alive
                // while the ad runs; any ordinal other than 0 or 1 matches no case and nothing is
                // shown.
                BasicStaticAdActivity.startAdvertisement(getContext(), getWebVto(), new WeakReference<AbstractViewManager>(this));
                break;
            case 0:
                // The instance is not stored here because BannerViewManager does all its work in
                // its constructor; it stays reachable as finalViewManager once it calls
                // presentAdvertisement.
                new BannerViewManager(getContext(), getWebVto(), new WeakReference<AbstractViewManager>(this), manager);
                break;
        }
    }

    @Override
    public void showAd() {
        // Valid only after a presenter has called presentAdvertisement; until then
        // finalViewManager is null.
        finalViewManager.showAd();
    }

    @Override
    public void onLoaded() {
        manager.onLoaded();
    }

    @Override
    public void onFailed(String adId, AErrorCode errorCode) {
        manager.onFailed(adId, errorCode);
    }

    @Override
    public void onStarted() {
        manager.onStarted();
    }

    @Override
    public void onRenderFailed(AErrorCode errorCode) {
        // A render failure carries no ad id, so an empty one is passed to the manager's onFailed.
        manager.onFailed("", errorCode);
    }

    @Override
    public void onClicked() {
        manager.onClicked();
    }

    @Override
    public void onCompleted() {
        manager.onCompleted();
    }

    @Override
    public void onClosed() {
        manager.onClosed();
    }

    @Override
    public void presentAdvertisement(ViewManager viewManager) {
        this.finalViewManager = viewManager;
    }

    @Override
    public void setAvailability(boolean availability) {
        manager.setAvailability(availability);
    }

    @Override
    public void release() {

    }
}
