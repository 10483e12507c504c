package app.ads.internal;

/**
 * Holds the types by which the SDK's configuration reports its outcome.
 */
public class ConfigurationManager {

    public interface ConfigurationListener {
        void onConfigurationReady();

        void onConfigurationFailed();
    }
}
