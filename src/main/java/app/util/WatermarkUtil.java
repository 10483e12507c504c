/*
 * Draws a tiny colored mark near each corner of a frame layout: four 1x1 pixel views, each pinned
 * by gravity to one corner and inset by a 1 pixel margin.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class WatermarkUtil {

    public void addCornerMarks(Context context, FrameLayout layout, int color) {

        try {
            int[] gravities = new int[4];
            gravities[0] = Gravity.TOP | Gravity.LEFT;
            gravities[1] = Gravity.TOP | Gravity.RIGHT;
            gravities[2] = Gravity.BOTTOM | Gravity.LEFT;
            gravities[3] = Gravity.BOTTOM | Gravity.RIGHT;

            View[] view = new View[4];

            for (int i = 0; i < view.length; i++) {
                view[i] = new View(context);
                // Sizes and margins are raw pixels, so each mark covers one device pixel at any
                // screen density.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1);
                params.gravity = gravities[i];
                view[i].setBackgroundColor(color);

                // Index i matches gravities: 0 top-left, 1 top-right, 2 bottom-left, 3
                // bottom-right. Each mark gets margins on its two edges, so the top-left mark sits
                // at pixel (1,1).
                switch (i) {
                    case 0:
                        params.topMargin = 1;
                        params.leftMargin = 1;
                        break;
                    case 1:
                        params.topMargin = 1;
                        params.rightMargin = 1;
                        break;
                    case 2:
                        params.bottomMargin = 1;
                        params.leftMargin = 1;
                        break;
                    case 3:
                        params.bottomMargin = 1;
                        params.rightMargin = 1;
                        break;
                }

                view[i].bringToFront();
                // Children added later draw above earlier ones, so the marks sit over existing
                // content; a failure partway leaves the marks already added in place.
                layout.addView(view[i], params);
            }
        } catch (Exception e) {
            AdLogger.logError("WaterMarkUtil - Exception :: " + e.getMessage());
        }
    }
}
