package com.zenmerel.galtalin.ads.internal.utils;

import android.util.Log;

/**
 * Log lines of the network custom events.
 */
public class XMCELog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
