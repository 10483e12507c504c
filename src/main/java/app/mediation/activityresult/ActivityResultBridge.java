/*
 * Relays an activity result to one registered listener through a lazily created shared instance.
 * Calling setListener replaces any earlier listener, and dispatchResult drops the result when no
 * listener is set.
 */
package app.mediation.activityresult;

import android.content.Intent;

public class ActivityResultBridge {

    public static ActivityResultBridge instance;
    public ActivityResultListener listener;

    public ActivityResultBridge() { }

    public static ActivityResultBridge getInstance() {
        if (instance == null) {
            instance = new ActivityResultBridge();
        }
        return instance;
    }

    public void setListener(ActivityResultListener listener) {
        this.listener = listener;
    }

    /**
     * Results dispatched before setListener is called are not queued or replayed.
     */
    public void dispatchResult(int resultCode, Intent intent) {
        if (listener != null) {
            listener.onResult(resultCode, intent);
        }
    }

    public interface ActivityResultListener {
        void onResult(int resultCode, Intent intent);
    }
}
