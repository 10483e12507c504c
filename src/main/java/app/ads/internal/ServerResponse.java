package app.ads.internal;

/**
 * A server's answer, handed to a ResponseCallback.
 */
public class ServerResponse {
}
