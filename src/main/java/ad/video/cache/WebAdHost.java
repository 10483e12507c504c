package ad.video.cache;

/**
 * Handles the native:// URLs of the ad web view; AdWebView casts it to AdUrlHandler.
 */
public interface WebAdHost {
    boolean handleUrl(AdTag view, String url);
}
