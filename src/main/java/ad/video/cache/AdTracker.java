package ad.video.cache;

import java.util.HashMap;

/**
 * Delivers the engine's events to the app's AdCallback on the main thread. Events name either a
 * zone key given to loadAsync or a zone eid; an eid reaches the listener of the key that holds it
 * (saveAdToZone), and anything else reaches the listener given at initialization.
 */
public class AdTracker {
    public static final HashMap<String, AdCallback> listeners = new HashMap<>();
    public static final HashMap<String, String> adToZone = new HashMap<>();
    public static AdCallback callback;

    public static synchronized void registerListener(String zoneId, AdCallback listener) {
        if (listener != null) {
            listeners.put(zoneId, listener);
        }
    }

    public static synchronized void registerCallback(AdCallback listener, String zoneId) {
        callback = listener;
        registerListener(zoneId, listener);
    }

    /**
     * Nothing is reported while a zone loads; its status follows through updateZoneStatus.
     */
    public static void markLoading(String zoneId) {
        AdLog.checkDebugMode();
    }

    public static synchronized void saveAdToZone(HashMap<String, String> map) {
        adToZone.putAll(map);
    }

    public static synchronized AdCallback listenerFor(String id) {
        AdCallback listener = listeners.get(id);
        if (listener == null && adToZone.containsKey(id)) {
            listener = listeners.get(adToZone.get(id));
        }
        return listener != null ? listener : callback;
    }

    public static void updateZoneStatus(final String zoneEid, final boolean ready) {
        final AdCallback listener = listenerFor(zoneEid);
        if (listener == null) return;
        ExecutorHub.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoaded(zoneEid, ready);
            }
        });
    }

    public static void onError(final AdErrorType reason, final String id) {
        final AdCallback listener = listenerFor(id);
        AdLog.logError(String.valueOf(reason), id);
        if (listener == null) return;
        ExecutorHub.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(reason, id);
            }
        });
    }

    public static void reportError(AdErrorType reason, String id) {
        onError(reason, id);
    }

    public static void trackError(AdErrorType reason, String id) {
        onError(reason, id);
    }

    public static void onClick(final String zoneEid) {
        final AdCallback listener = listenerFor(zoneEid);
        if (listener == null) return;
        ExecutorHub.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onClick(zoneEid);
            }
        });
    }

    public static void trackClick(String zoneEid) {
        onClick(zoneEid);
    }

    /**
     * The video started playing for the first time.
     */
    public static void trackStart(final String zoneEid) {
        final AdCallback listener = listenerFor(zoneEid);
        if (listener == null) return;
        ExecutorHub.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUrl(zoneEid);
            }
        });
    }

    /**
     * Playback ended: seconds viewed, whether it was skipped, the video length in seconds.
     */
    public static void onPlaybackState(final int viewSeconds, final boolean skipped, final int duration, final String zoneEid) {
        final AdCallback listener = listenerFor(zoneEid);
        if (listener == null) return;
        ExecutorHub.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPlaybackState(viewSeconds, skipped, duration, zoneEid);
            }
        });
    }

    public static void trackAdFinished(int viewSeconds, boolean skipped, int duration, String zoneEid) {
        onPlaybackState(viewSeconds, skipped, duration, zoneEid);
    }

    /**
     * The ad's activity closed.
     */
    public static void trackClose(final String zoneEid) {
        final AdCallback listener = listenerFor(zoneEid);
        if (listener == null) return;
        ExecutorHub.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(zoneEid);
            }
        });
    }
}
