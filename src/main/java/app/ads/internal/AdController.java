package app.ads.internal;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives one full-screen ad's view inside the ad activity and tells its listeners of the ad's
 * events. Back while the ad shows closes it.
 */
public class AdController {

    public final View view;
    public final List<AdEventListener> listeners = new ArrayList<AdEventListener>();
    public Activity activity;
    public boolean showing;

    public AdController(final View view) {
        this.view = view;
    }

    public void setActivity(final Activity activity) {
        this.activity = activity;
    }

    public void addListener(final AdEventListener listener) {
        listeners.add(listener);
    }

    public View getView() {
        return view;
    }

    public void show() {
        showing = true;
    }

    public void stop() {
        showing = false;
    }

    public void destroy() {
        showing = false;
        listeners.clear();
        activity = null;
    }

    /**
     * @return true when the press closed the showing ad, false when nothing was showing.
     */
    public boolean handleBackPressed() {
        if (!showing) {
            return false;
        }
        showing = false;
        final AdEvent event = new AdEvent(AdEvent.Type.CLOSED);
        for (AdEventListener listener : new ArrayList<AdEventListener>(listeners)) {
            listener.onAdEvent(event, new AdEventDetails());
        }
        return true;
    }
}
