/*
 * A web view that stays invisible until show is called and tells its listener onClosed when the
 * page closes its window. destroy first detaches it from its parent view.
 */
package app.ads.internal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view that opens a page inside the ad's activity. It stays hidden until show(); a page
 * that closes its window (window.close()) reports onClosed.
 */
public class InAppBrowser extends WebView {

    public interface Listener {
        void onClosed();

        void onDismissed();
    }

    public Listener listener;

    public InAppBrowser(final Activity activity) {
        super(activity);
        setVisibility(View.INVISIBLE);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(final WebView window) {
                // The listener may be unset, so a window close before setListener is ignored.
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    public void attachTo(final ViewGroup parent) {
        parent.addView(this);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        // The view is detached from its parent before the base destroy so that it does not stay in
        // the layout; the cast expects the parent to be a ViewGroup.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        super.destroy();
    }
}
