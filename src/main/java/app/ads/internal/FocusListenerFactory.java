/*
 * Builds focus listeners for a ViewabilityTracker: once registered with a ViewTreeObserver, each
 * global focus change in the view tree calls the tracker's onViewChanged with false, whichever
 * views lost or gained focus.
 */
package app.ads.internal;

import android.view.View;
import android.view.ViewTreeObserver;

public class FocusListenerFactory {

    public FocusListenerFactory() {

    }


    public ViewTreeObserver.OnGlobalFocusChangeListener createFocusListener(final ViewabilityTracker tracker) {
        return new FocusChangeListener(tracker);
    }

    public class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
        public final ViewabilityTracker tracker;

        public FocusChangeListener(final ViewabilityTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void onGlobalFocusChanged(final View oldFocus, final View newFocus) {
            tracker.onViewChanged(false);
        }
    }

}
