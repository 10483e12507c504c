/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk): the user's consent, kept for the process.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    private static boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }
}
