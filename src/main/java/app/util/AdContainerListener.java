/*
 * Callbacks an ad host implements to watermark ad screens and follow its ad activity's resume and
 * pause.
 */
package app.util;

import android.widget.FrameLayout;

public interface AdContainerListener {
  public void addWatermark(FrameLayout layout);
  public void onAdContainingActivityResumed();
  public void onAdContainingActivityPaused();
}
