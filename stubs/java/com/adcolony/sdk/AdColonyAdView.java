/*
 * Stand-in for the AdColony SDK (com.adcolony.sdk): a filled banner, a plain View.
 */
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;

public class AdColonyAdView extends View {

    private boolean destroyed;

    AdColonyAdView(Context context) {
        super(context);
    }

    public boolean destroy() {
        if (destroyed) {
            return false;
        }
        destroyed = true;
        return true;
    }
}
