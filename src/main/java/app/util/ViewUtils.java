package app.util;

import android.content.Context;

/**
 * Converts between dp and pixels with the screen density of the given context.
 */
public class ViewUtils {

    public static int dpToPixels(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(int px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
