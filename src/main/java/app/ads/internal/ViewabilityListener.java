package app.ads.internal;

import android.graphics.Rect;

/**
 * Receives viewability updates for an {@link AdView}.
 */
public interface ViewabilityListener extends BaseListener {
    /**
     * Each callback receives the ad view it concerns, so one listener can serve several views.
     */
    void onViewRectChanged(final AdView adView, final Rect rect);

    void onViewRemoved(final AdView adView);
}
