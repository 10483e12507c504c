/*
 * Bridges an ad manager and the video ad activity for one video ad. loadAd launches
 * BasicVideoAdActivity with a weak reference to this object. The playback callbacks (loaded,
 * started, clicked, completed, closed and failures) are forwarded unchanged to the
 * AbstractAdManager given at construction. The view that finally shows the ad arrives later
 * through presentAdvertisement, and showAd delegates to it, so that call must come first.
 */
package com.calrorel.sdk.domain.view.vast;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calrorel.sdk.domain.view.AbstractViewManager;
import com.calrorel.sdk.domain.view.BasicVideoAdActivity;
import com.calrorel.sdk.domain.view.ViewManager;
import com.calrorel.sdk.domain.view.vast.component.IOnFinalViewManagerSetupedListener;
import com.calrorel.sdk.domain.view.vast.component.VastUiHolder;
import com.calrorel.sdk.model.dto.domain.vto.impl.VideoVto;
import com.calrorel.sdk.model.dto.provider.enumeration.AErrorCode;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;

import java.lang.ref.WeakReference;

public final class VastViewManager extends AbstractViewManager {

    private ViewManager finalViewManager;
    /**
     * Held weakly so this manager does not keep the Context alive; it may already be cleared by
     * the time loadAd passes it on.
     */
    private WeakReference<Context> context;

    private VideoVto videoVto;


    private AbstractAdManager manager;
    private IOnFinalViewManagerSetupedListener finalViewManagerListener;

    /**
     * Prepares a Looper only when the calling thread has none, since Looper.prepare throws if the
     * thread already has one. This lets Looper-bound objects be created later on this thread.
     */
    public VastViewManager(WeakReference<Context> context, VideoVto videoVto, AbstractAdManager manager) {
        this.context = context;
        this.videoVto = videoVto;
        this.manager = manager;
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

    }

    public WeakReference<Context> getContext() {
        return context;
    }

    public VideoVto getVideoVto() {
        return videoVto;
    }


    @Override
    public void setAvailability(boolean isAvailable) {
        manager.setAvailability(isAvailable);
    }

    @Override
    public void initAd() {
        Log.v("API_A", "initAd: " + "VastViewManager");
    }

    @Override
    public void release() {

    }

    /**
     * Full-size layout centred in a RelativeLayout parent; the holder argument does not change the
     * result.
     */
    private RelativeLayout.LayoutParams prepareLayoutParams(VastUiHolder vastUiHolder) {
        RelativeLayout.LayoutParams result = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        result.addRule(RelativeLayout.CENTER_IN_PARENT);
        return result;
    }

    @Override
    public void loadAd(String parentVAstXml) {
        // Only the ad formats at ordinals 2 and 3 start the video activity
        switch (getVideoVto().getAdFormat().ordinal()) {
            case 2:
                // Passes the context, the VTO and a weak reference to this manager; formats at any
                // other ordinal start nothing.
                BasicVideoAdActivity.startAdvertisement(getContext(), getVideoVto(), new WeakReference<>(this));
                break;
            case 3:
                BasicVideoAdActivity.startAdvertisement(getContext(), getVideoVto(), new WeakReference<>(this));
                break;
            default:
                break;

        }
    }

    /**
     * Throws a NullPointerException if presentAdvertisement has not yet supplied the final view
     * manager.
     */
    @Override
    public void showAd() {
        Log.e("API_A", "showAd: ");
        finalViewManager.showAd();
    }

    @Override
    public void onLoaded() {
        manager.onLoaded();
    }

    @Override
    public void onFailed(String error, AErrorCode errorCode) {
        manager.onFailed(error, errorCode);
    }


    @Override
    public void onStarted() {
        manager.onStarted();
    }

    @Override
    public void onRenderFailed(AErrorCode errorCode) {
        manager.onRenderFailed(errorCode);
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

    /**
     * Stores the view that showAd delegates to; a later call replaces it.
     */
    @Override
    public void presentAdvertisement(ViewManager finalViewManager) {
        this.finalViewManager = finalViewManager;
    }

    public ViewManager getFinalViewManager() {
        return finalViewManager;
    }

    public void setFinalViewManagerListener(IOnFinalViewManagerSetupedListener finalViewManagerListener) {
        this.finalViewManagerListener = finalViewManagerListener;
    }
}
