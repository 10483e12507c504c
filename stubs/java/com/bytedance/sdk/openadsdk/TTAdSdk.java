/* Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.TTAdSdk). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdManager adManager;

    /** Initialisation always succeeds; the ad manager then serves ads for the configured app. */
    public static TTAdManager init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(config);
        return adManager;
    }

    /** Null until init has run. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
