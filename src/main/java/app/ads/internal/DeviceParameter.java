package app.ads.internal;

/**
 * A device parameter sent under its name; debugName is the debug property that may override it.
 * Subclasses read the value from the parameter bundle.
 */
public abstract class DeviceParameter {

    public final RegistrationInfo registrationInfo;
    public final String name;
    public final String debugName;
    public final Logger logger;

    public DeviceParameter(final RegistrationInfo registrationInfo, final String name, final String debugName,
            final LoggerFactory loggerFactory) {
        this.registrationInfo = registrationInfo;
        this.name = name;
        this.debugName = debugName;
        this.logger = loggerFactory.createLogger(name);
    }

    public abstract String getValue(RequestParameters.ParameterBundle bundle);
}
