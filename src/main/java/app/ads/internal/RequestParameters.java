/*
 * Nests the device data as ParameterBundle, then DeviceInfo, then Identifiers, so the idfa is read
 * through getDeviceInfo().getIdentifiers().getIdfa(). Each level is set once in its constructor
 * and is never null-checked, so a null level ends that chain with a NullPointerException.
 */
package app.ads.internal;

/**
 * The device data a request's device parameters are read from.
 */
public class RequestParameters {

    public static class ParameterBundle {
        public final DeviceInfo deviceInfo;

        public ParameterBundle(final DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public DeviceInfo getDeviceInfo() {
            return deviceInfo;
        }
    }

    public static class DeviceInfo {
        public final Identifiers identifiers;

        public DeviceInfo(final Identifiers identifiers) {
            this.identifiers = identifiers;
        }

        public Identifiers getIdentifiers() {
            return identifiers;
        }
    }

    public static class Identifiers {
        public final String idfa;

        public Identifiers(final String idfa) {
            this.idfa = idfa;
        }

        public String getIdfa() {
            return idfa;
        }
    }
}
