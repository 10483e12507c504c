/*
 * Builds global layout listeners that, on each layout pass of the view tree, reset the given
 * ViewabilityTracker and then report a change with false.
 */
package app.ads.internal;

import android.view.ViewTreeObserver;

public class LayoutListenerFactory {

    public LayoutListenerFactory() {

    }

    public ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(final ViewabilityTracker tracker) {
        return new GlobalLayoutListener(tracker);
    }

    public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final ViewabilityTracker tracker;

        public GlobalLayoutListener(final ViewabilityTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void onGlobalLayout() {
            // Resetting first means onViewChanged runs on a cleared tracker after each layout
            // pass.
            tracker.reset();
            tracker.onViewChanged(false);
        }
    }

}
