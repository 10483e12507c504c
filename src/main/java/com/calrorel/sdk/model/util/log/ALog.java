/*
 * Forwards log messages and optional throwables to android.util.Log at the matching level and
 * returns Log's result.
 */
package com.calrorel.sdk.model.util.log;

import android.util.Log;

public final class ALog {

    /**
     * Every overload ignores its tag argument and logs under the fixed tag "API_A", so a caller's
     * tag never reaches logcat and filtering has to use that one tag.
     */
    public static int v(String tag, String message) {
        return Log.v("API_A", message);
    }

    public static int v(String tag, String message, Throwable tr) {
        return Log.v("API_A", message, tr);
    }

    public static int d(String tag, String message) {
        return Log.d("API_A", message);
    }

    public static int d(String tag, String message, Throwable tr) {
        return Log.d("API_A", message, tr);
    }

    public static int i(String tag, String message) {
        return Log.i("API_A", message);
    }

    public static int i(String tag, String message, Throwable tr) {
        return Log.i("API_A", message, tr);
    }

    public static int w(String tag, String message, Throwable tr) {
        return Log.w("API_A", message, tr);
    }

    /**
     * This overload logs only the throwable, with no message text.
     */
    public static int w(String tag, Throwable tr) {
        return Log.w("API_A", tr);
    }

    public static int e(String tag, String message) {
        return Log.e("API_A", message);
    }

    public static int e(String tag, String message, Throwable tr) {
        return Log.e("API_A", message, tr);
    }

}
