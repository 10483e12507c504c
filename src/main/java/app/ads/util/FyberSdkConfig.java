package app.ads.util;

import android.util.Log;

/**
 * The SDK's log switch: configure turns its log lines on or off.
 */
public final class FyberSdkConfig {

    public static boolean loggingEnabled;

    public static void configure(boolean enableLogging) {
        loggingEnabled = enableLogging;
    }

    public static void log(String tag, String message) {
        if (loggingEnabled) {
            Log.d(tag, message);
        }
    }
}
