package com.zenmerel.galtalin.ads.internal.banner;

/**
 * Told by XmAdView of each touch it intercepts on the banner it shows.
 */
public interface AdViewCustomClick {
    void onAdViewClicked();
}
