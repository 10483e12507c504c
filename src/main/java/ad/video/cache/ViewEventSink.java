/*
 * Marker interface with no methods; AdWebView casts its instance to HtmlBundleLoader.
 */
package ad.video.cache;

public interface ViewEventSink {
}
