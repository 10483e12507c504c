/*
 * Logging helpers: logError writes a tagged Log.d line. logThrowable prints a stack trace only in
 * debug mode and only for a non-null throwable.
 */
package ad.video.cache;

import android.util.Log;

public class AdLog {

	public static void verifyDebugMode() {
		checkDebugModeInternal();
	}

	public static void logError(String message, String explain) {
		Log.d("maio SDK ADS ERROR", "[ErrorLog]" + message + " Message:" + explain);
	}

	public static void logThrowable(Throwable throwable) {
		if (!Settings.isDebugMode() || throwable == null) {
			return;
		}
		throwable.printStackTrace();
	}

	public static void checkDebugMode() {
		Settings.isDebugMode();
	}

	public static void checkDebugModeInternal() {
		if (!Settings.isDebugMode()) {

		}
	}

}
