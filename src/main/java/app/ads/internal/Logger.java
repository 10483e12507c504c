package app.ads.internal;

import android.util.Log;

/**
 * Writes to the Android log under its tag. Debug lines are written only while logging is enabled
 * (Sdk.setDebugLogging, one switch for the whole SDK); warnings and errors always are.
 */
public class Logger {

    public static volatile boolean loggingEnabled = false;

    public final String tag;

    public Logger(final String tag) {
        this.tag = tag;
    }

    public void enableLogging(final boolean enable) {
        loggingEnabled = enable;
    }

    public void debug(final String message) {
        if (loggingEnabled) {
            Log.d(tag, message);
        }
    }

    public void warn(final String format, final Object... args) {
        Log.w(tag, args.length == 0 ? format : String.format(format, args));
    }

    public void e(final String message) {
        Log.e(tag, message);
    }
}
