package app.ads.internal;

/**
 * What ViewSetup applies to the ad activity and its window.
 */
public class ViewHelper {

    public final int backgroundColor = android.graphics.Color.BLACK;
    public final int windowFlags = android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
}
