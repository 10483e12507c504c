package app.ads.internal;

/**
 * Holds the app key the app registered through Sdk.setAppKey.
 */
public class RegistrationInfo {

    private static final RegistrationInfo INSTANCE = new RegistrationInfo();

    private volatile String appKey;

    public static RegistrationInfo getInstance() {
        return INSTANCE;
    }

    /**
     * @throws IllegalArgumentException for a null or blank key; the key registered before stays.
     */
    public void setAppKey(final String appKey) throws IllegalArgumentException {
        if (appKey == null || appKey.trim().length() == 0) {
            throw new IllegalArgumentException("The app key must not be empty: " + appKey);
        }
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
