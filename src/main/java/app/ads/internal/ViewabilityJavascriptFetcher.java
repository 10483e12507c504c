package app.ads.internal;

import java.io.IOException;

/**
 * Downloads the viewability script from its URL and keeps it. Without a URL there is nothing to
 * fetch. fetch blocks (see WebRequest).
 */
public class ViewabilityJavascriptFetcher {

    public final Logger logger = new LoggerFactory().createLogger("ViewabilityJavascriptFetcher");
    public String url;
    public volatile String javascript;

    public void fetch() {
        if (url == null) {
            return;
        }
        final WebRequest request = new WebRequest.WebRequestFactory().createWebRequest();
        request.setUrlString(url);
        try {
            javascript = request.makeCall();
        } catch (IOException e) {
            logger.warn("Viewability Javascript fetch failed: %s", e.getMessage());
        }
    }
}
