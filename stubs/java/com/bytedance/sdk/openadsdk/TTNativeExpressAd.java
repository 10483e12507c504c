/* Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.TTNativeExpressAd): its ad view is a plain View. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    /** Interaction type reported for this banner. */
    public static final int TYPE_BANNER = 1;

    private final View adView;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        adView = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) {
                    listener.onAdShow(this, TYPE_BANNER);
                }
            }
        };
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, TYPE_BANNER);
                }
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return adView;
    }

    /** Renders the ad into its view; the interaction listener hears onRenderSuccess. */
    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(adView, adView.getWidth(), adView.getHeight());
        }
    }

    /** Releases the ad: its view reports nothing more. */
    public void destroy() {
        listener = null;
    }
}
