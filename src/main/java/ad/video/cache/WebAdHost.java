package ad.video.cache;

/**
 * Marker type with no members; AdWebView casts it to AdUrlHandler.
 */
public interface WebAdHost {
}
