/*
 * Builds scroll listeners that, once registered with a ViewTreeObserver, call the given
 * ViewabilityTracker's onViewChanged with true on every scroll change, whereas the focus and
 * layout listeners pass false.
 */
package app.ads.internal;

import android.view.ViewTreeObserver;

public class ScrollListenerFactory {

    public ScrollListenerFactory() {
    }


    public ViewTreeObserver.OnScrollChangedListener createScrollListener(final ViewabilityTracker tracker) {
        return new ScrollChangeListener(tracker);
    }

    public class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
        public final ViewabilityTracker tracker;

        public ScrollChangeListener(final ViewabilityTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void onScrollChanged() {
            tracker.onViewChanged(true);
        }
    }

}
