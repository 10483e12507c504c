/*
 * Picks the manager for an ad view from the format the view reports, casting the view to the
 * matching subclass. Banner, rewarded video and full screen formats each get a manager.
 * Interstitial, video and native get null, so callers must handle a missing manager.
 */
package app.ads.banner;

import android.content.Context;

import com.zenmerel.galtalin.ads.XmAdView;
import com.zenmerel.galtalin.ads.XmBaseAdView;
import com.zenmerel.galtalin.ads.XmFullscreenAd;
import com.zenmerel.galtalin.ads.XmRewardedVideoAd;

public class AdViewFactory {

    public static AdViewFactory instance = new AdViewFactory();

    public static AdManagerBase create(Context context, XmBaseAdView adView) {
        return instance.createAdManager(context, adView);
    }

    public AdManagerBase createAdManager(Context context, XmBaseAdView adView) {
        // Each cast assumes the view's class matches its format; a mismatch throws
        // ClassCastException.
        if (adView.getAdFormat().equals(AdFormat2.BANNER)) {
            return new BannerAdManager2(context, (XmAdView) adView);
        } else if (adView.getAdFormat().equals(AdFormat2.INTERSTITIAL) || adView.getAdFormat().equals(AdFormat2.VIDEO)) {
            // interstitial and video formats get no manager here and fall through to null
        } else if(adView.getAdFormat().equals(AdFormat2.REWARDED_VIDEO)) {
            return new RewardedVideoAdManager(context, (XmRewardedVideoAd) adView);
        } else if(adView.getAdFormat().equals(AdFormat2.FULL_SCREEN)) {
            return new FullScreenAd(context, (XmFullscreenAd) adView);
        }
        return null;
    }
}
