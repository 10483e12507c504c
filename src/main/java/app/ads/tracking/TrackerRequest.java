/*
 * Holds a RemoteTracker and forwards start calls to it.
 */
package app.ads.tracking;

import android.content.Context;

public class TrackerRequest {

    public RemoteTracker tracker;

    public TrackerRequest(RemoteTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The tracker must be a TrackerResponseHandler; any other implementation makes this cast throw
     * ClassCastException.
     */
    public void start(String tracker_url, Context context) {
        ((TrackerResponseHandler)tracker).start(tracker_url, context);
    }
}
