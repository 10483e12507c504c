package com.zenmerel.galtalin.ads.internal.utils;

/**
 * VIDEO_TIMEOUT is a long and the other durations are int. VIDEO_TIMEOUT's 20000 ms is 20 seconds.
 */
public class Constants {

    /**
     * Timeout for interstitial expiration.
     */
    public static final int INTERSTITIAL_TIMEOUT = 30000;

    /**
     * min interval between two waterfall request.
     */
    public static final int MIN_INTERVAL_FOR_WATERFALL_REQUEST = 3000;

    /**
     * The video timeout in milliseconds which is used for the rewarded video zone type.
     */
    public static final long VIDEO_TIMEOUT = 20000;

    /**
     * Key for ad network ids.
     */
    public static final String AD_NETWORK_APP_ID = "aNAppId";
    public static final String AD_NETWORK_APP_KEY = "aNAppKey";
    public static final String AD_NETWORK_PUBLISHER_ID = "aNPubId";
}
