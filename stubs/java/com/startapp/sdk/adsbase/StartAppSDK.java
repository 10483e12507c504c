/* Stand-in for the StartApp SDK (com.startapp.sdk.adsbase.StartAppSDK). */
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;

public class StartAppSDK {

    static String appId;
    private static boolean consent;

    /** Initialisation always succeeds; ads are then served for this app id. */
    public static void init(Activity activity, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        consent = enabled;
    }

    static boolean isInitialized() {
        return appId != null && !appId.isEmpty();
    }
}
