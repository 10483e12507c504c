/*
 * Stand-in for the InMobi SDK (com.inmobi.sdk.InMobiSdk): start-up from an account id, and the
 * user's location sent with later requests. Banners have ads only once the SDK is initialised.
 */
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import org.json.JSONObject;

public class InMobiSdk {

    private static boolean initialized;
    private static Location location;

    public static void init(Context context, String accountId, JSONObject consentObject) {
        if (!TextUtils.isEmpty(accountId)) {
            initialized = true;
        }
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void setLocation(Location userLocation) {
        location = userLocation;
    }
}
