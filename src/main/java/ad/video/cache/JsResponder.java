package ad.video.cache;

/**
 * Answers a bridge command of the ad page.
 */
public interface JsResponder {
    void respond(String callbackId, String data);
}
