/*
 * Listens for configuration results to start the viewability JavaScript fetch. When configuration
 * is ready it calls the fetcher; when configuration fails it only logs a warning and does not
 * fetch, so the fetch waits on a successful configuration.
 */
package app.ads.internal;

public class ViewabilityScriptLoader implements ConfigurationManager.ConfigurationListener {
    public static final String TAG = "w4";

    public ViewabilityJavascriptFetcher fetcher;
    public final Logger logger;

    public ViewabilityScriptLoader() {
        this(new ViewabilityJavascriptFetcher(), new LoggerFactory());
    }

    public ViewabilityScriptLoader(final ViewabilityJavascriptFetcher fetcher, final LoggerFactory loggerFactory) {
        this.fetcher = fetcher;
        this.logger = loggerFactory.createLogger(TAG);
    }

    /**
     * Kickoff the fetcher.
     */
    @Override
    public void onConfigurationReady() {
        fetcher.fetch();
    }

    /**
     * Log error message
     */
    @Override
    public void onConfigurationFailed() {
        logger.warn("Configuration fetching failed so Viewability Javascript fetch will not proceed.");
    }


}
