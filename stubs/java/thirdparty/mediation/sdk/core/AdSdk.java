/*
 * Stand-in for the Mintegral SDK under its renamed packages (thirdparty.mediation.sdk.core): SDK
 * start-up from an app id and key. Handlers have ads only once the SDK is initialised.
 */
package thirdparty.mediation.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AdSdk {

    public static final String APP_ID = "appId";
    public static final String APP_KEY = "appKey";

    private static boolean initialized;

    public Map<String, String> createConfig(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put(APP_ID, appId);
        config.put(APP_KEY, appKey);
        return config;
    }

    public void init(Map<String, String> config, Context context) {
        if (!TextUtils.isEmpty(config.get(APP_ID)) && !TextUtils.isEmpty(config.get(APP_KEY))) {
            initialized = true;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
