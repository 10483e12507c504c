package ad.video.cache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentHelper {

    /**
     * Opens a clicked URL. A URL no app can open is logged and dropped.
     */
    public static void openUri(Context context, Uri uri, int flags) {
        openIntent(context, uri, flags);
    }

    public static void openIntent(Context context, Uri uri, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(flags);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AdLog.logThrowable(e);
        }
    }
}
