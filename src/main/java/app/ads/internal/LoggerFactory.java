package app.ads.internal;

/**
 * Builds the tagged loggers the SDK's classes keep.
 */
public class LoggerFactory {

    public Logger createLogger(final String tag) {
        return new Logger(tag);
    }
}
