/*
 * Wraps a banner ad unit whose attach, show and destroy calls all go to its renderer. The renderer
 * must be a BannerRendererImpl, or each of these calls fails with a ClassCastException. It reports
 * the BANNER format and inherits chained addData from its base class.
 */
package ads.banner;

import app.ads.core.model.AdListener2;
import ads.banner.internal.BannerRenderer;
import app.ads.core.banner.internal.BannerRendererImpl;
import app.ads.banner.AdFormat2;
import ads.core.AdRequestBuilder;

import android.app.Activity;
import android.view.ViewGroup;

public class BannerAd extends AdRequestBuilder<BannerAd, BannerAdListener2> {

    public BannerRenderer renderer;

    public BannerAd(String adUnitId, AdListener2<BannerAdListener2> listener, BannerRenderer renderer) {
        super(adUnitId, listener);
        this.renderer = renderer;
    }

    /**
     * Returns this, so attaching can be chained before show.
     */
    public BannerAd attachTo(ViewGroup container) {
        ((BannerRendererImpl) this.renderer).attachTo(container);
        return this;
    }

    public void show(Activity activity) {
        ((BannerRendererImpl) this.renderer).show(activity);
    }

    public void destroy() {
        ((BannerRendererImpl) this.renderer).destroy();
    }

    @Override
    public AdFormat2 getFormat() {
        return AdFormat2.BANNER;
    }
}
