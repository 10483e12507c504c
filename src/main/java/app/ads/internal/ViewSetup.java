package app.ads.internal;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Prepares the full-screen ad activity: its background before content is set, then its window
 * flags.
 */
public class ViewSetup {

    public static void applyToActivity(final ViewHelper viewHelper, final Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(viewHelper.backgroundColor));
    }

    public static void applyToWindow(final ViewHelper viewHelper, final Window window) {
        window.addFlags(viewHelper.windowFlags);
    }
}
