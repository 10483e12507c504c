package com.zenmerel.galtalin.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ads.banner.AdFormat2;

/**
 * Base of the banner, full-screen and rewarded views; each tells AdViewFactory its format.
 */
public abstract class XmBaseAdView extends FrameLayout {

    public XmBaseAdView(Context context) {
        super(context);
    }

    public XmBaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XmBaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract AdFormat2 getAdFormat();
}
