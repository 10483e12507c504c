/*
 * Holds one process-wide debug flag, which is false until init sets it from the host app's
 * debuggable flag.
 */
package ad.video.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Debug mode follows the host app's debuggable flag.
 */
public class Settings {
    public static boolean debugMode;

    public static void init(Context context) {
        debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
