package com.calrorel.sdk.client.api.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calrorel.sdk.client.api.settings.AdSettings;
import com.calrorel.sdk.domain.enumeration.AdFormat;
import com.calrorel.sdk.model.manager.advertisement.banner.BannerAdManager;

import java.lang.ref.WeakReference;

/**
 * Wraps the implementation of a banner advertisement.
 */
public final class AdView extends FrameLayout {

    /**
     * BANNER is the default, so the size getters return its dimensions until another type is set.
     */
    private BannerType bannerType = BannerType.BANNER;

    /**
     * This lock is used only by destroy(), so concurrent destroy calls run the manager teardown
     * one at a time.
     */
    private final Object mLock = new Object();

    private BannerAdManager adManager;

    /**
     * Constructor.
     *
     * @param context .
     */
    public AdView(Context context) {

        // Delegates with null attributes so that all construction goes through the three-argument
        // constructor.
        this(context, null);
    }

    /**
     * Constructor.
     *
     * @param context .
     * @param attrs   -The attributes of the XML tag that is inflating the view.
     */
    public AdView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /**
     * Constructor.
     *
     * @param context  .
     * @param attrs    -The attributes of the XML tag that is inflating the view.
     * @param defStyle -An attribute in the current theme that contains a reference to a style resource that supplies default values for the view.
     */
    public AdView(final Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        // The manager is created here and never replaced, so every later call delegates to this
        // one instance.
        adManager = new BannerAdManager();

    }

    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    /**
     * Sets the banner type for the ad view.
     *
     * @param bannerType Banner size suited for the content {@link BannerType}
     */
    public void setBannerType(BannerType bannerType) {

        this.bannerType = bannerType;
    }

    /**
     * Gets a value indicating the banner width.
     *
     * @return the banner width.
     */
    public int getBannerWidth() {

        // A null banner type, which setBannerType allows, reports a size of 0 rather than
        // throwing.
        if (this.bannerType != null) {
            return this.bannerType.getWidth();
        } else {
            return 0;
        }

    }

    /**
     * Gets a value indicating the banner height.
     *
     * @return the banner height.
     */
    public int getBannerHeight() {

        if (this.bannerType != null) {
            return this.bannerType.getHeight();
        } else {
            return 0;
        }
    }

    public void loadAd(Context context) {
        loadAd(context, null);
    }

    /**
     * Starts efforts to load an ad.
     */
    public void loadAd(Context context, String adUnitId) {

        // A repeated request while one is in flight is ignored, so the first load is not
        // interrupted.
        if (adManager != null) {
            if (adManager.isLoading()) {
                System.out.println("*** AIR: ad request already performed");
                return;
            }

            // A null or empty ad unit id falls back to the manager's overload without an id.
            if (adUnitId != null && !adUnitId.isEmpty()) {
                adManager.loadAd(new WeakReference<Context>(context), adUnitId);
            } else {
                adManager.loadAd(new WeakReference<Context>(context));
            }

            // The view is attached only after the load call has been made.
            adManager.setAdView(this);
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
     * Sets the ad listener
     *
     * @param listener {@link AdViewListener}
     */
    public void setAdViewListener(AdViewListener listener) {

        adManager.setAdListener(listener);

    }

    public void destroy() {

        synchronized (mLock) {
            if (this.adManager != null) {
                try {
                    // Exceptions from teardown are printed and swallowed, so destroy() never
                    // throws to the caller.
                    this.adManager.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return the ad settings object
     */
    public AdSettings getAdSettings() {

        return adManager.getAdSettings();

    }

    /**
     * @param adSettings the ad settings object
     */
    public void setAdSettings(AdSettings adSettings) {

        adManager.setAdSettings(adSettings);

    }


}
