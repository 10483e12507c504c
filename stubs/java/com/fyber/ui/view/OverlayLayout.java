// Stand-in for Fyber's SDK: the layout drawn over a playing video.
package com.fyber.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class OverlayLayout extends FrameLayout {

    public OverlayLayout(Context context) {
        super(context);
    }
}
