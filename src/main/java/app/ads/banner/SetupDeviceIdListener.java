package app.ads.banner;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SetupDeviceIdListener implements XmSdkSetup.DeviceIdCallback {
    // Fields to store provided dependencies within the listener
    public final XmSdkSetup sdkSetup;
    public final Application application;
    public final String pubId;
    public final String appId;
    public final Context context;

    // Constructor to initialize all final fields
    public SetupDeviceIdListener(XmSdkSetup sdkSetup, Application application, String pubId, String appId, Context context) {
        this.sdkSetup = sdkSetup;
        this.application = application;
        this.pubId = pubId;
        this.appId = appId;
        this.context = context;
    }

    // Called when the device ID is loaded
    public void onDeviceIdLoaded(final String deviceId) {
        // Run operation on the main thread using a Handler
        Handler mainHandler = new Handler(Looper.getMainLooper());

        SetupRunnable setupRunnable = new SetupRunnable(this, deviceId);

        // Post the setup operation to the main thread
        mainHandler.post(setupRunnable);
    }
}
