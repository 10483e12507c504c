/*
 * Supplies the "ad-id" request parameter, passing debug properties and the "debug.adid" key to the
 * base class; the derived value is the request context's advertising id.
 */
package app.ads.internal;

public class AdIdProvider extends RequestParameter {
    
    public AdIdProvider() {
        this(DebugProperties.getInstance(), new LoggerFactory());
    }
    
    public AdIdProvider(DebugProperties info, LoggerFactory loggerFactory) {
        super(info, "ad-id", "debug.adid", loggerFactory);
    }

    @Override
    public String getDerivedValue(RequestParams.ParameterData rawAdId) {
        return rawAdId.getRequestContext().getAdvertisingInfo().getId();
    }

}
