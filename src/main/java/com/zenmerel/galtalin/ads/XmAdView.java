/*
 * Banner ad view. On construction it asks AdViewFactory for a controller bound to this view, then
 * routes listener setup, loading and destruction through that controller. The chosen XmBannerType
 * supplies the banner's width and height, and setAdContentView places a content view inside this
 * FrameLayout together with an optional click hook. Every touch that passes through is reported to
 * that hook, and after destroy the controller calls do nothing.
 */
package com.zenmerel.galtalin.ads;

import app.ads.banner.AdFormat2;
import app.ads.banner.AdViewFactory;
import app.ads.banner.BannerAdManager2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenmerel.galtalin.ads.adsettings.XmAdSettings;
import com.zenmerel.galtalin.ads.internal.banner.AdViewCustomClick;

public class XmAdView extends XmBaseAdView {
    public AdViewCustomClick customClick;
    public XmBannerType bannerType = XmBannerType.BANNER; // default
    public BannerAdManager2 adController;

    public XmAdView(Context context) {
        this(context, null);
    }

    public XmAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XmAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast expects the factory to return a BannerAdManager2 for this view.
        this.adController = (BannerAdManager2) AdViewFactory.create(context, this);
    }

    @Override
    public AdFormat2 getAdFormat() {
        return AdFormat2.BANNER;
    }

    public void setAdListener(XmBannerAdListener listener) {
        if (adController != null) {
            adController.setBannerAdListener(listener);
        }
    }

    public void setXmBannerType(XmBannerType bannerType) {
        this.bannerType = bannerType;
    }

    public int getBannerWidth() {
        // A null type, set through setXmBannerType(null), yields 0 for both width and height.
        return (bannerType != null) ? bannerType.getWidth() : 0;
    }

    public int getBannerHeight() {
        return (bannerType != null) ? bannerType.getHeight() : 0;
    }

    public void loadAd(XmAdSettings adSettings) {
        if (adController != null) {
            adController.loadAd2(adSettings);
        }
    }

    public void setAdContentView(final View view, FrameLayout.LayoutParams layoutParams, AdViewCustomClick customClick) {
        // A null view is ignored entirely, and the click hook is then left as it was.
        if (view != null) {
            addView(view, layoutParams);
            this.customClick = customClick;
        }
    }

    public void destroy() {
        if (adController != null) {
            adController.destroy();
            // Clearing the field turns later setAdListener, loadAd and destroy calls into no-ops.
            adController = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Runs for every touch event passing through, not only taps, so the hook can fire several
        // times per gesture; the super result is returned so interception behaves as in a plain
        // FrameLayout.
        if (customClick != null) {
            customClick.onAdViewClicked();
        }
        return super.onInterceptTouchEvent(event);
    }

}
