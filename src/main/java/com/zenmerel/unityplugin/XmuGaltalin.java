package com.zenmerel.unityplugin;

import android.content.Context;

public class XmuGaltalin {

    /**
     * Takes the rate as a string and applies nothing. GaltaLin.setBannerRefreshRate takes a typed
     * rate.
     */
    public static void setBannerRefreshRate(Context activity, String refreshRate) {
        // intentionally does nothing
    }
}
