package app.ads.internal;

import android.graphics.Rect;
import android.view.View;

/**
 * Reports an ad view's visible rectangle to its listener each time it changes, and the view's
 * removal once it is no longer attached to a window. The tree listeners of the Focus, Layout and
 * Scroll factories call it.
 */
public class ViewabilityTracker {

    public final View view;
    public final AdView adView;
    public final ViewabilityListener listener;
    public Rect lastRect;

    public ViewabilityTracker(final View view, final AdView adView, final ViewabilityListener listener) {
        this.view = view;
        this.adView = adView;
        this.listener = listener;
    }

    public void onViewChanged(final boolean fromScroll) {
        if (!view.isAttachedToWindow()) {
            if (lastRect != null) {
                lastRect = null;
                listener.onViewRemoved(adView);
            }
            return;
        }
        final Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            rect.setEmpty();
        }
        if (!rect.equals(lastRect)) {
            lastRect = rect;
            listener.onViewRectChanged(adView, rect);
        }
    }

    /**
     * Forgets the last rectangle, so the next check reports whatever it finds.
     */
    public void reset() {
        lastRect = null;
    }
}
