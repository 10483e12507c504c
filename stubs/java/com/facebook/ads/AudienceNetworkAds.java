/*
 * Stand-in for Facebook Audience Network (com.facebook.ads): SDK start-up. The stand-in needs no
 * set-up and runs in the app's own process.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
