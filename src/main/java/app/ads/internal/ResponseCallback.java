/*
 * Callback that receives a server response together with its error information.
 */
package app.ads.internal;

public interface ResponseCallback {
    void onResponse(ServerResponse response, ErrorInfo errorInfo);
}
