package app.ads.core.banner.internal;

import ads.banner.internal.BannerRenderer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a banner's view on screen: into a container, or over the Activity's content when it has
 * none, and takes it off again.
 */
public class BannerRendererImpl implements BannerRenderer {

    public final View bannerView;

    public BannerRendererImpl(View bannerView) {
        this.bannerView = bannerView;
    }

    public void attachTo(ViewGroup container) {
        destroy();
        container.addView(bannerView);
    }

    public void show(Activity activity) {
        if (bannerView.getParent() == null) {
            activity.addContentView(bannerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        bannerView.setVisibility(View.VISIBLE);
    }

    public void destroy() {
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
}
