package com.zenmerel.galtalin.ads;

/**
 * The ordinal picks the load path: 0 video then interstitial, 1 interstitial only, 2 video only.
 */
public enum XmFullScreenAdType {
    FULL_SCREEN_TYPE_DEFAULT,
    FULL_SCREEN_TYPE_INTERSTITIAL,
    FULL_SCREEN_TYPE_VIDEO
}
