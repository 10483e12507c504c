package app.ads.response;

/**
 * Kinds of result a response is answered with (app.ads.result.AdResponse, ErrorResult).
 */
public final class ResponseCallbacks {
    public interface ResponseListener {
    }
}
