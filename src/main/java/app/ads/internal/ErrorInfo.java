package app.ads.internal;

/**
 * What went wrong with a server request, handed to a ResponseCallback.
 */
public class ErrorInfo {
}
