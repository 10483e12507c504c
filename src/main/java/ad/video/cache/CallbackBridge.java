/*
 * Forwards engine events to a single static ExtendedAdListener. Each notify method posts the call
 * to the main thread through ExecutorHub.mainHandler, so listener code runs on the UI thread.
 */
package ad.video.cache;

public class CallbackBridge {

    public static ExtendedAdListener listener;

    /**
     * Does nothing when no listener is set.
     */
    public static void notifyCreative(final int creativeId) {
        String message = "creativeId=" + creativeId;
        AdLog.checkDebugMode();
        if (listener != null) {
            // The listener field is read when the posted runnable runs on the main looper, not
            // when it is posted, and notifyZone works the same way.
            ExecutorHub.mainHandler.post(new Runnable() {
                public void run() {
                    listener.onCreativeChanged(creativeId);
                }
            });
        }
    }

    public static void setListener(ExtendedAdListener adListener){
        // Replaces any earlier listener, and passing null makes both notify methods post nothing.
        listener = adListener;
    }

    public static void notifyZone(final String zoneEid) {
        String message = "zoneEid=" + zoneEid;
        AdLog.checkDebugMode();
        if(listener != null){
            ExecutorHub.mainHandler.post(new Runnable() {
                public void run() {
                    listener.onZoneClosed(zoneEid);
                }
            });
        }
    }
}
