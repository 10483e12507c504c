package app.ads.internal;

/**
 * A request parameter sent under its name; debugName is the debug property that may override it.
 * Subclasses derive the value from the request's data.
 */
public abstract class RequestParameter {

    public final DebugProperties debugProperties;
    public final String name;
    public final String debugName;
    public final Logger logger;

    public RequestParameter(final DebugProperties debugProperties, final String name, final String debugName,
            final LoggerFactory loggerFactory) {
        this.debugProperties = debugProperties;
        this.name = name;
        this.debugName = debugName;
        this.logger = loggerFactory.createLogger(name);
    }

    public abstract String getDerivedValue(RequestParams.ParameterData data);
}
