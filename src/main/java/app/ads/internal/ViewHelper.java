package app.ads.internal;

import android.graphics.Color;
import android.view.WindowManager;

/**
 * What ViewSetup applies to the ad activity and its window.
 */
public class ViewHelper {

    public final int backgroundColor = Color.BLACK;
    public final int windowFlags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
}
