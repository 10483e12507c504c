/*
 * Delegates fullscreen ad loading, showing, listener registration and teardown to one
 * FullscreenAdManager built in the constructor from the settings and content type. The context is
 * passed on only inside a weak reference, and isLoaded reports the manager's availability, so
 * callers can check it before showAd.
 */
package com.calrorel.sdk.client.api.fullscreen;

import android.content.Context;

import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.domain.enumeration.ContentType;
import com.calrorel.sdk.model.manager.advertisement.fullscreen.FullscreenAdManager;

import java.lang.ref.WeakReference;

/**
 * Wraps the implementation of a fullscreen advertisement.
 */
public final class AdFullscreen {

    private final Object mLock = new Object();

    private FullscreenAdManager adManager;

    /**
     * Constructor.
     *
     * @param adSettings   .
     * @param contentType .
     */
    public AdFullscreen(AdSettings adSettings, ContentType contentType) {

        adManager = new FullscreenAdManager(adSettings, contentType);

    }

    /**
     * Constructor.
     *
     * @param contentType .
     */
    public AdFullscreen(ContentType contentType) {
        // Builds the manager with null settings.
        this(null, contentType);
    }

    public void loadAd(Context context) {
        loadAd(context, null);
    }

    /**
     * Starts efforts to load an ad.
     */
    public void loadAd(Context context, String adUnitId) {

        // A repeated call while the manager reports loading only prints a console message and
        // returns, so it does not start another request.
        if (adManager.isLoading()) {
            System.out.println("*** AIR: ad request already performed");
            return;
        }

        // A null or empty ad unit id falls back to the manager's overload without an id, so ""
        // behaves like null.
        if (adUnitId != null && !adUnitId.isEmpty()) {
            adManager.loadAd(new WeakReference<Context>(context), adUnitId);
        } else {
            adManager.loadAd(new WeakReference<Context>(context));
        }
    }

    public boolean isLoaded() {
        return adManager.isAvailable();
    }

    /**
     * Starts efforts to show an ad.
     */
    public void showAd() {
        adManager.showAd();
    }

    /**
     * Sets the ad fullscreen listener.
     *
     * @param listener {@link FullscreenAdListener}
     */
    public void setAdFullscreenListener(FullscreenAdListener listener) {

        adManager.setAdListener(listener);

    }

    public void destroy() {

        // The lock makes concurrent destroy calls run one at a time; an Exception from the
        // manager's teardown is printed and swallowed, so it does not reach the caller.
        synchronized (mLock) {
            if (this.adManager != null) {
                try {
                    this.adManager.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
