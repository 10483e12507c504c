/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk): one SDK instance per SDK key, with its ad
 * service.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {

    private static final Map<String, AppLovinSdk> instances = new HashMap<>();

    private final String sdkKey;
    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    /**
     * This is empty here, whereas the SDK begins its initialisation from this call.
     */
    public static void initializeSdk(Context context) {
    }

    /**
     * The settings and context are ignored here.
     */
    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk(sdkKey);
            instances.put(sdkKey, sdk);
        }
        return sdk;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
