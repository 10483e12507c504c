/*
 * Banner callbacks for load, load failure and click, keyed by a view string.
 */
package com.zenmerel.galtalin.ads;

public interface XmBannerAdListener {

    void onBannerLoaded(String adView);

    void onBannerFailedToLoad(String adView, XmErrorCode errorCode);

    void onBannerClicked(String adView);
}
