/*
 * Keeps one process-wide Android Context in a static field, and setContext must run before
 * getFilesPath dereferences it.
 */
package ad.video.cache;

import android.content.Context;

public class AppContext {
    public static Context appContext;

    public static Context getContext(){
        return AppContext.appContext;
    }

    public static void setContext(Context ctx){
        // The first stored context wins, and later calls leave it unchanged.
        if (AppContext.appContext == null) {
            AppContext.appContext = ctx;
        }
    }

    public static String getFilesPath() {
        return AppContext.appContext.getFilesDir().getAbsolutePath();
    }
}
