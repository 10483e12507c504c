/*
 * Supplies the "sha1_udid" request parameter, passing "debug.sha1udid" to the base class; the
 * derived value ignores the raw parameter data and comes from the registry's device info.
 */
package app.ads.internal;

public class Sha1UdidProvider extends RequestParameter {

    public SdkRegistry sdk;

    public Sha1UdidProvider() {
        this(DebugProperties.getInstance(), new LoggerFactory(), SdkRegistry.getInstance());
    }

    public Sha1UdidProvider(DebugProperties info, LoggerFactory loggerFactory, SdkRegistry sdk) {
        super(info, "sha1_udid", "debug.sha1udid", loggerFactory);
        this.sdk = sdk;
    }

    @Override
    public String getDerivedValue(RequestParams.ParameterData rawUdid) {
        return sdk.getDeviceInfo().getUdidSha1();
    }

}
