/*
 * Converts a dp value to whole pixels using the current display metrics, rounding to the nearest
 * pixel.
 */
package com.calrorel.sdk.model.util.view;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels.
 */
public final class Dips {

    public static int dipsToIntPixels(float dips, Context context) {
        // Adding 0.5 before the int cast rounds non-negative results to nearest, e.g. 11 dp at
        // density 1.5 gives 16.5 + 0.5, cast to 17.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int asIntPixels(float dips, Context context) {
        return dipsToIntPixels(dips, context);
    }
}
