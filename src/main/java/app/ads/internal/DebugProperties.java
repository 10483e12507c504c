package app.ads.internal;

/**
 * Debug overrides of request parameters, one shared instance.
 */
public class DebugProperties {

    private static final DebugProperties INSTANCE = new DebugProperties();

    public static DebugProperties getInstance() {
        return INSTANCE;
    }
}
