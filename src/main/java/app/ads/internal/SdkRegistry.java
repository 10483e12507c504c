package app.ads.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's shared state: the registration info and, once initialized with a context, the device
 * info.
 */
public class SdkRegistry {

    private static final SdkRegistry INSTANCE = new SdkRegistry();

    public final DeviceInfo deviceInfo = new DeviceInfo();
    public Context context;

    public static SdkRegistry getInstance() {
        return INSTANCE;
    }

    public void initialize(final Context context) {
        this.context = context.getApplicationContext();
        deviceInfo.context = this.context;
    }

    public RegistrationInfo getRegistrationInfo() {
        return RegistrationInfo.getInstance();
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Device values; each updater added runs at once (when a context is known) to fill them.
     */
    public static class DeviceInfo {
        public final List<DeviceInfoUpdater> updaters = new ArrayList<DeviceInfoUpdater>();
        public Context context;
        public volatile String udidSha1;

        public String getUdidSha1() {
            return udidSha1;
        }

        public void addUpdater(final DeviceInfoUpdater updater) {
            updaters.add(updater);
            if (context != null) {
                updater.update(this, context);
            }
        }
    }
}
