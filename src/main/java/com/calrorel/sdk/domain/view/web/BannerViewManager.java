/*
 * Shows a banner ad by rendering the HTML content of a WebPageVto in a WebView placed inside the
 * ad manager's AdView. The constructor does all the work: it stores the parent manager, initAd
 * registers this object with that parent and builds the WebView, and loadAd goes straight to
 * showAd. showAd fires impression tracking, reports the start and attaches the view. Taps on the
 * WebView report the click, fire click tracking and open the target URL. The parent is held in a
 * static weak reference, so all instances share the parent of the most recently constructed one.
 */
package com.calrorel.sdk.domain.view.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calrorel.sdk.client.api.banner.AdView;
import com.calrorel.sdk.domain.tracking.TrackingManager;
import com.calrorel.sdk.domain.view.AbstractViewManager;
import com.calrorel.sdk.domain.view.ViewManager;
import com.calrorel.sdk.domain.view.constant.Constants;
import com.calrorel.sdk.model.dto.domain.vto.AbstractVto;
import com.calrorel.sdk.model.dto.domain.vto.impl.component.WebPageVto;
import com.calrorel.sdk.model.manager.advertisement.AbstractAdManager;
import com.calrorel.sdk.model.manager.advertisement.banner.BannerAdManager;
import com.calrorel.sdk.model.util.view.Dips;

import java.lang.ref.WeakReference;

public final class BannerViewManager implements ViewManager  {

    private static final String TAG = BannerViewManager.class.getName();
    private WeakReference<Context> context;
    private WebPageVto webVto;
    /**
     * Static, so each new instance replaces the parent seen by every earlier one; getViewManager
     * reads it through the weak reference, which yields null once the parent has been collected.
     */
    public static WeakReference<AbstractViewManager> viewManager;

    private WebView webView;
    private AbstractAdManager adManager;

    /**
     * The parent must be stored before initAd runs, because both initAd and showAd reach it
     * through getViewManager.
     */
    public BannerViewManager(WeakReference<Context> context, AbstractVto vto, WeakReference<AbstractViewManager> baseManager, AbstractAdManager adManager){
        viewManager =baseManager;
        webVto = (WebPageVto) vto;
        this.context = context;
        this.adManager = adManager;
        this.initAd();
        this.loadAd("");
    }

    @Override
    public void initAd() {
        getViewManager().presentAdvertisement(this);
        this.webView = new WebView(this.context.get());
        // JavaScript is enabled so scripts in the ad's HTML can run, and the transparent
        // background lets the AdView show through wherever the page draws nothing.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The VTO content is loaded as the page body itself, with no base URL.
        webView.loadData(webVto.getContent(), "text/html", "utf-8");
    }

    public static AbstractViewManager getViewManager(){
        return viewManager.get();
    }

    /**
     * The content argument is not used, because the HTML was already loaded from the VTO in
     * initAd.
     */
    @Override
    public void loadAd(String content) {
        showAd();

    }

    @Override
    public void showAd() {
        TrackingManager.getInstance().simpleTrack(context, webVto.getImpressionTrackingUrls());
        getViewManager().onStarted();
        // Requires the ad manager to be a BannerAdManager; any other AbstractAdManager makes this
        // cast throw ClassCastException.
        AdView adView = ((BannerAdManager) adManager).getAdView();
        // Clearing the AdView first makes a new banner replace any view it held instead of
        // stacking on top of it.
        adView.removeAllViews();
        adView.addView(webView, getAdLayoutParams(adView));
        adView.setClickable(true);

        // Touch slop is the distance in pixels a finger may move before the system treats the
        // gesture as a scroll; it is read once here and captured by the listener.
        final int touchSlop = ViewConfiguration.get(webView.getContext()).getScaledTouchSlop();
        webView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private boolean moved;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A click counts when the finger lifts, unless it moved past the touch slop since
                // it went down (a scroll or drag). Returning false leaves the event to the WebView.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                    moved = false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // The |= keeps moved true from the first move past the slop until the next
                    // ACTION_DOWN; with a slop of 16 px, drifting 20 px away and then back to 5 px
                    // still counts as moved.
                    moved |= Math.abs(motionEvent.getX() - downX) > touchSlop || Math.abs(motionEvent.getY() - downY) > touchSlop;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && !moved) {
                    clicked();
                }
                return false;
            }
        });
    }

    /**
     * Reports the click to the parent, then fires the click-tracking URLs, then opens the target
     * URL with an ACTION_VIEW intent from the stored context.
     */
    private void clicked(){
        getViewManager().onClicked();
        TrackingManager.getInstance().simpleTrack(context,webVto.getClickTrackingUrls());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webVto.getTargetUrl()));
        this.context.get().startActivity(intent);
    }


    @Override
    public void setAvailability(boolean availability) {
        getViewManager().setAvailability(availability);
    }

    /**
     * Detaches the WebView from whatever parent holds it before destroying it, then nulls the
     * field so that a second call does nothing.
     */
    @Override
    public void release() {
        Log.d(TAG, "release: ");
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Uses the AdView's banner size in dips when both sides are positive, converting each side to
     * pixels with Dips. For example, 320 by 50 gives params of that size in pixels, while 0 by 50,
     * or any other non-positive side, falls back to the shared wrap-and-center params.
     */
    private FrameLayout.LayoutParams getAdLayoutParams(final AdView adView) {
        final Integer width = adView.getBannerWidth();
        final Integer height = adView.getBannerHeight();
        if (width > 0 && height > 0) {
            int adWidth = Dips.asIntPixels(width, this.context.get());
            int adHeight = Dips.asIntPixels(height, this.context.get());

            return new FrameLayout.LayoutParams(adWidth, adHeight);
        } else {
            return Constants.WRAP_AND_CENTER_LAYOUT_PARAMS;
        }
    }

    private WebPageVto getWebVto() {
        return webVto;
    }
}
