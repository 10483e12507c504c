package app.ads.banner;

/**
 * Finishes setup on the main thread once the device id is known. Ids are saved before init, and
 * lifecycle callbacks are registered last, so earlier activity starts send no session event.
 */
public class SetupRunnable implements Runnable {
    // Fields to store the provided deviceId and listener
    public final String deviceId;
    public final SetupDeviceIdListener listener;

    // Constructor to initialize the deviceId and listener fields
    public SetupRunnable(SetupDeviceIdListener listener, String deviceId) {
        this.listener = listener;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        // Save the pubId and appId using XmSdkSetup
        listener.sdkSetup.savePubIdAppId(listener.application, listener.pubId, listener.appId);

        // Initialize the SDK with the provided context, pubId, appId, and deviceId
        listener.sdkSetup.initSdk(listener.context, listener.pubId, listener.appId, deviceId);

        // Track the installation using XmSdkSetup
        listener.sdkSetup.trackInstall(listener.application, listener.pubId, listener.appId);

        // Register the lifecycle tracker callbacks for the Application
        listener.application.registerActivityLifecycleCallbacks(listener.sdkSetup.lifecycleTracker);
    }
}
