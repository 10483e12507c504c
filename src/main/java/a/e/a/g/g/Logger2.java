/*
 * Static pass-throughs to android.util.Log at error, warning and debug level; trace logs an error
 * together with its throwable.
 */
package a.e.a.g.g;

import android.util.Log;

/**
 * Logcat output of the SDK's pieces.
 */
public final class Logger2 {
    public static void error(String tag, String message) {
        // String.valueOf makes a null message log as the text "null".
        Log.e(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void trace(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
