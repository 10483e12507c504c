/*
 * Stand-in for the IAB Open Measurement SDK as bundled in the Tappx SDK
 * (com.iab.omid.library.tappx): a session's context: partner and web view. Only what com.tappx.omid.OmidAdSessionTracker calls.
 */
package com.iab.omid.library.tappx.adsession;

import android.webkit.WebView;

public final class AdSessionContext {
    public final Partner partner;
    public final WebView webView;

    private AdSessionContext(Partner partner, WebView webView) {
        this.partner = partner;
        this.webView = webView;
    }

    /** An HTML ad session context (content url and custom data are not kept). */
    public static AdSessionContext a(Partner partner, WebView webView, String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, webView);
    }
}
