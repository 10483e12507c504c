package ad.video.cache;

import android.webkit.WebView;

/**
 * Sends bridge replies to the page as native_callback(id, data), in the form AdWebView2 uses,
 * on the web view's thread.
 */
public class WebViewWrapper implements AdTag, JsResponder {
    public final WebView webView;

    public WebViewWrapper(WebView webView) {
        this.webView = webView;
    }

    public void respond(String callbackId, String data) {
        final String script = "javascript:native_callback( " + callbackId + ", " + data + ");";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
